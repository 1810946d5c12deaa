package com.esri.sds.elasticsearch.parser;

import com.esri.standardsql.StandardSqlErrorCodes;
import com.esri.standardsql.StandardSqlException;
import com.esri.standardsql.StandardSqlParsedText;
import com.esri.standardsql.antlr.StandardSqlBaseListener;
import com.esri.standardsql.antlr.StandardSqlParser;
import com.esri.standardsql.translation.Translator;
import com.esri.standardsql.translation.TranslatorBuilder;
import com.esri.standardsql.translation.TranslatorFrame;
import com.esri.standardsql.util.StandardSqlRuntimeException;
import com.esri.standardsql.util.Util;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.misc.ParseCancellationException;
import org.antlr.v4.runtime.tree.ParseTreeProperty;
import org.antlr.v4.runtime.tree.ParseTreeWalker;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.script.Script;

/**
 * This class manages translation of a SQL parsed response from the ANTLR engine into
 * a Elasticsearch DSL based query.
 */
public class TranslatorElasticsearch extends StandardSqlBaseListener implements TranslatorFrame<QueryBuilder> {

  // Field name patterns
  private static final Pattern FIRST_FIELD_FORM;
  private static final Pattern SECOND_FIELD_FORM;

  // Compared value patterns
  private static final Pattern MATCH_ALL_VALUE;
  private static final Pattern ANY_FORM_VALUE;
  private static final Pattern FIRST_FORM_VALUE;
  private static final Pattern SECOND_FORM_VALUE;

  public static class Builder extends TranslatorBuilder<QueryBuilder> {
    @Override
    public Translator<QueryBuilder> build(){
      return new TranslatorElasticsearch(this);
    }
  }

  protected TranslatorElasticsearch(Builder builder) {
    if (builder.getQualifier() != null && !builder.getQualifier().isEmpty()) {
      setQualifier(builder.getQualifier() + ".");
    }
    else {
      qualifier = "";
    }
  }

  public void setQualifier(String qualifierString){
    qualifier = qualifierString;
  }

  public void addFieldReplacementPair(String originalValue, String replacementValue) {
    throw new UnsupportedOperationException();
  }
  
  public void addFieldReplacements(Map<String, String> fieldReplacements) {
    throw new UnsupportedOperationException();
  }

  // A tree for managing the replacement elastic search objects as each level of the SQL
  // is analyzed and translated.
  ParseTreeProperty<QueryBuilder> queryBuilders = new ParseTreeProperty<>();

  // A tree for managing the SQL parsed properties.
  ParseTreeProperty<Object> literalValues;

  // A String prefix for field names
  String qualifier;

  private static final Pattern REGEX_SPECIAL;

  private static final String UNUSED_VALUE;

  // Masked string table and its lazily unmasked counterpart
  private static final String[] ENCODED;

  private static final String[] DECODED;

  static {
    String[] values = new String[25];
    int count = unpack("g\u008bbE\u00c6 \u0017\u000f\u00e6C\u0015&\u00e1\u00f1%\u00c3$D\u000b:\u0010{Z\u0001\u00fc\u0002@G\u00053\u00c4`\u00feo\u000f\u00ffU6\u00e4\u009c\u00b6\u00b7\u00d7\u0091\u00c6\u00bdj\u00c6q\u0080\u0002-d\u0002\u00bd\u0091\u0008\u001e\u00d0\u00a3%\u00b5\u0006\u0005Z\u0013)\u00fdh\u00f2t<\u008b\u00d6\u0091OR\u00adl{\u0004ayO\u00a1\u0008\u00e0\u009b|LN+z\u00ff\u0011l\u0087\u00ed\u00cf|[<\u00f1\u0013G\u00c4\u0019\u0010\u00e3\u0097\u00caW\u0002T:\u0003\u001d\u00e8\u0003\u0007zmn\u0004\u00e7N\u0086\u0005\u00a6J\u00d2/9\u0001:\u0002\u00d9\r\u0004t\u00a3\u00f0,\u0007M\u008b\u0088\u00d8\"\u00d5\u0004\u0001\u0007\u0006\u00f3\u00f5_\u0017\u00c9{\u0002@n", 7, values, 0);
    unpack("\u009f\u00c9\u0001\u0017", 2, values, count);
    ENCODED = values;
    DECODED = new String[25];
    UNUSED_VALUE = decode(5599, 13800);
    FIRST_FIELD_FORM = Pattern.compile(decode(5578, -1389));
    SECOND_FIELD_FORM = Pattern.compile(decode(5582, 23031));
    MATCH_ALL_VALUE = Pattern.compile(decode(5580, 20826));
    ANY_FORM_VALUE = Pattern.compile(decode(5598, -29027));
    FIRST_FORM_VALUE = Pattern.compile(decode(5573, 22616));
    SECOND_FORM_VALUE = Pattern.compile(decode(5592, 19065));
    REGEX_SPECIAL = Pattern.compile(decode(5595, 2842) + Pattern.quote(decode(5570, -25101)) + decode(5577, -19586));
  }

  /**
   * Splits a packed string into length-prefixed segments (the first segment uses the given length)
   * and stores each unmasked segment into the target array.
   *
   * @return the next free position in the target array
   */
  private static int unpack(String data, int firstLength, String[] target, int count) {
    int position = 0;
    int segmentLength = firstLength;
    while (true) {
      target[count++] = unmask(data.substring(position, position + segmentLength));
      position += segmentLength;
      if (position >= data.length()) {
        return count;
      }
      segmentLength = data.charAt(position);
      position++;
    }
  }

  private static String unmask(String segment) {
    char[] chars = segment.toCharArray();
    for (int position = 0; position < chars.length; position++) {
      chars[position] = (char) (chars[position] ^ segmentMask(position));
    }
    return new String(chars).intern();
  }

  private static int segmentMask(int position) {
    switch (position % 7) {
      case 0:
        return 61;
      case 1:
        return 38;
      case 2:
        return 42;
      case 3:
        return 123;
      case 4:
        return 14;
      case 5:
        return 25;
      default:
        return 74;
    }
  }

  /**
   * This function handles processing of AND/OR style SQL logic clauses (SQL LOGICAL_EXPRESSION clause)
   * and converts the SQL clause to a Elasticsearch boolean query clause.
   *
   * @param ctx   the parse tree
   */
  @Override
  public void exitLogicalExpression(StandardSqlParser.LogicalExpressionContext ctx) {
    BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
    QueryBuilder leftQuery = queryBuilders.get(ctx.left);
    QueryBuilder rightQuery = queryBuilders.get(ctx.right);
    if(leftQuery == null || rightQuery == null) {
      throw new StandardSqlRuntimeException(StandardSqlErrorCodes.GENERAL_ERROR);
    }
    if (decode(5574, -4915).equalsIgnoreCase(ctx.op.getText())) {
      boolQueryBuilder.must(leftQuery);
      boolQueryBuilder.must(rightQuery);
    }
    else if (decode(5581, -20482).equalsIgnoreCase(ctx.op.getText())) {
      boolQueryBuilder.should(leftQuery);
      boolQueryBuilder.should(rightQuery);
    }
    else {
      throw new StandardSqlRuntimeException(StandardSqlErrorCodes.GENERAL_ERROR);
    }
    queryBuilders.put(ctx, boolQueryBuilder);
  }

  /**
   * This function handles processing of "LIKE" style SQL logic clauses (SQL LIKE_EXPRESSION clause)
   * and converts the SQL clause to a Elasticsearch regexp query clause.
   *
   * @param ctx   the parse tree
   */
  @Override
  public void exitLikeExpression(StandardSqlParser.LikeExpressionContext ctx) {
    String fieldName = ctx.testValue.getText();
    String fieldValue = (String)literalValues.get(ctx.compareValue);

    // The compared value must be a literal and the tested value must not be one
    if (fieldValue == null || literalValues.get(ctx.testValue) != null) {
      throw new StandardSqlRuntimeException(StandardSqlErrorCodes.SYNTAX_ERROR_DETAILED, ctx.getText());
    }

    if (MATCH_ALL_VALUE.matcher(fieldValue).matches()) {
      queryBuilders.put(ctx, ctx.NOT() != null ? QueryBuilders.boolQuery().mustNot(QueryBuilders.matchAllQuery()) : QueryBuilders.matchAllQuery());
      return;
    }

    QueryBuilder likeBuilder = null;

    if (ANY_FORM_VALUE.matcher(fieldValue).matches()) {
      if (FIRST_FIELD_FORM.matcher(fieldName).matches() || SECOND_FIELD_FORM.matcher(fieldName).matches()) {
        fieldName = fieldName.substring(fieldName.lastIndexOf("(") + 1, fieldName.indexOf(")")).trim();
      }
      likeBuilder = QueryBuilders.regexpQuery(qualifier + fieldName, fromLikeToRegex(fieldValue, false));
    }
    else {
      if (FIRST_FORM_VALUE.matcher(fieldValue).matches()) {
        if (FIRST_FIELD_FORM.matcher(fieldName).matches()) {
          fieldName = fieldName.substring(fieldName.lastIndexOf("(") + 1, fieldName.indexOf(")")).trim();
          likeBuilder = QueryBuilders.regexpQuery(qualifier + fieldName, fromLikeToRegex(fieldValue, true));
        }
        else if (SECOND_FIELD_FORM.matcher(fieldName).matches()) {
          // Matches nothing
          likeBuilder = QueryBuilders.boolQuery().mustNot(QueryBuilders.matchAllQuery());
        }
        else {
          likeBuilder = QueryBuilders.regexpQuery(qualifier + fieldName, fromLikeToRegex(fieldValue, false));
        }
      }
      else if (SECOND_FORM_VALUE.matcher(fieldValue).matches()) {
        if (SECOND_FIELD_FORM.matcher(fieldName).matches()) {
          fieldName = fieldName.substring(fieldName.lastIndexOf("(") + 1, fieldName.indexOf(")")).trim();
          likeBuilder = QueryBuilders.regexpQuery(qualifier + fieldName, fromLikeToRegex(fieldValue, true));
        } else if (FIRST_FIELD_FORM.matcher(fieldName).matches()) {
          likeBuilder = QueryBuilders.boolQuery().mustNot(QueryBuilders.matchAllQuery());
        } else {
          likeBuilder = QueryBuilders.regexpQuery(qualifier + fieldName, fromLikeToRegex(fieldValue, false));
        }
      }
      else if (FIRST_FIELD_FORM.matcher(fieldName).matches() || SECOND_FIELD_FORM.matcher(fieldName).matches()) {
        likeBuilder = QueryBuilders.boolQuery().mustNot(QueryBuilders.matchAllQuery());
      }
      else {
        likeBuilder = QueryBuilders.regexpQuery(qualifier + fieldName, fromLikeToRegex(fieldValue, false));
      }
    }
    if (ctx.NOT() != null) {
      queryBuilders.put(ctx, QueryBuilders.boolQuery().mustNot(likeBuilder));
      return;
    }
    queryBuilders.put(ctx, likeBuilder);
  }

  /**
   * This function handles processing of "EQUALS" style (equals, not equals) SQL logic clauses
   * (SQL EQUALS_EXPRESSION clause) and converts the SQL clause to a Elasticsearch terms/script query clause.
   *
   * @param ctx   the parse tree
   */
  @Override
  public void exitEqualsExpression(StandardSqlParser.EqualsExpressionContext ctx) {
    Boolean static_val = (Boolean)literalValues.get(ctx);
    if (static_val != null) {
      if (static_val) {
        queryBuilders.put(ctx, QueryBuilders.matchAllQuery());
      }
      else {
        queryBuilders.put(ctx, QueryBuilders.boolQuery().mustNot(QueryBuilders.matchAllQuery()));
      }
    }
    else if (Util.isTypedAs(ctx.left, StandardSqlParser.ColumnExpressionContext.class) &&
             Util.isTypedAs(ctx.right, StandardSqlParser.ColumnExpressionContext.class)) {
      Script script = new Script(decode(5583, -11087) + qualifier + ctx.left.getText() + decode(5568, 20939) + qualifier + ctx.right.getText() + decode(5569, -29530));
      QueryBuilder expressionQueryBuilder = QueryBuilders.scriptQuery(script);
      if ("=".equals(ctx.op.getText())) {
        queryBuilders.put(ctx, QueryBuilders.boolQuery().must(expressionQueryBuilder));
      }
      else {
        queryBuilders.put(ctx, QueryBuilders.boolQuery().mustNot(expressionQueryBuilder));
      }
    }
    else {
      QueryBuilder expressionQueryBuilder;
      String fieldName;
      Object fieldValue;
      if (literalValues.get(ctx.left) != null) {
        // Left is the literal, the field is on the right
        fieldName = ctx.right.getText();
        fieldValue = literalValues.get(ctx.left);
      }
      else {
        fieldName = ctx.left.getText();
        fieldValue = literalValues.get(ctx.right);
      }

      if (FIRST_FIELD_FORM.matcher(fieldName).matches()) {
        String likeValue = (String)fieldValue;
        if (FIRST_FORM_VALUE.matcher(likeValue).matches()) {
          fieldName = fieldName.substring(fieldName.lastIndexOf("(") + 1, fieldName.indexOf(")")).trim();
          expressionQueryBuilder = QueryBuilders.regexpQuery(qualifier + fieldName, TranslatorElasticsearch.caseInsensitiveRegexChars(escapeElasticsearchRegex(likeValue)));
        }
        else {
          expressionQueryBuilder = QueryBuilders.boolQuery().mustNot(QueryBuilders.matchAllQuery());
        }
      }
      else if (SECOND_FIELD_FORM.matcher(fieldName).matches()) {
        String likeValue = (String)fieldValue;
        if (SECOND_FORM_VALUE.matcher(likeValue).matches()) {
          fieldName = fieldName.substring(fieldName.lastIndexOf("(") + 1, fieldName.indexOf(")")).trim();
          expressionQueryBuilder = QueryBuilders.regexpQuery(qualifier + fieldName, TranslatorElasticsearch.caseInsensitiveRegexChars(escapeElasticsearchRegex(likeValue)));
        }
        else {
          expressionQueryBuilder = QueryBuilders.boolQuery().mustNot(QueryBuilders.matchAllQuery());
        }
      }
      else {
        expressionQueryBuilder = QueryBuilders.boolQuery().must(QueryBuilders.termsQuery(qualifier + fieldName, fieldValue));
      }

      if ("=".equals(ctx.op.getText())) {
        queryBuilders.put(ctx, expressionQueryBuilder);
      }
      else {
        queryBuilders.put(ctx, QueryBuilders.boolQuery().mustNot(expressionQueryBuilder));
      }
    }
  }

  /**
   * This function handles processing of "IS NULL" style SQL logic clauses
   * (SQL IS_EXPRESSION clause) and converts the SQL clause to a Elasticsearch
   * existsQuery query clause.
   *
   * @param ctx   the parse tree
   */
  @Override
  public void exitIsNullExpression(StandardSqlParser.IsNullExpressionContext ctx) {
    if (ctx.NOT() != null) {
      queryBuilders.put(ctx, QueryBuilders.boolQuery().must(QueryBuilders.existsQuery(qualifier + ctx.testValue.getText())));
    }
    else {
      queryBuilders.put(ctx, QueryBuilders.boolQuery().mustNot(QueryBuilders.existsQuery(qualifier + ctx.testValue.getText())));
    }
  }

  /**
   * This function handles processing of numerical comparison style SQL logic clauses
   * (SQL COMPARISON_EXPRESSION clause) and converts the SQL clause to a
   * Elasticsearch rangeQuery query clause.
   *
   * @param ctx   the parse tree
   */
  @Override
  public void exitComparisonExpression(StandardSqlParser.ComparisonExpressionContext ctx) {
    Boolean static_val = (Boolean)literalValues.get(ctx);
    if (static_val != null) {
      if (static_val) {
        queryBuilders.put(ctx, QueryBuilders.matchAllQuery());
      }
      else {
        queryBuilders.put(ctx, QueryBuilders.boolQuery().mustNot(QueryBuilders.matchAllQuery()));
      }
    }
    else {
      queryBuilders.put(ctx, buildComparison(ctx.left, ctx.right, ctx.op.getText()));
    }
  }

  /**
   * This function handles processing of comparison style SQL logic sub-clauses
   * (SQL COMPARISON_EXPRESSION clause) and converts the SQL clause to a
   * Elasticsearch rangeQuery query clause, or a script query when both sides are columns.
   *
   * @param leftContext   the left parse context
   * @param rightContext  the right parse context
   * @param op            the comparison operator
   */
  private QueryBuilder buildComparison(ParserRuleContext leftContext, ParserRuleContext rightContext, String op) {
    QueryBuilder expressionQueryBuilder;
    Object leftNumber = literalValues.get(leftContext);
    Object rightNumber = literalValues.get(rightContext);
    String fieldName;
    Object fieldValue;

    if (Util.isTypedAs(leftContext, StandardSqlParser.ColumnExpressionContext.class) &&
        Util.isTypedAs(rightContext, StandardSqlParser.ColumnExpressionContext.class)) {
      Script script = new Script(decode(5572, 25439) + qualifier + leftContext.getText() + decode(5571, 346) + op + decode(5572, 25439) + qualifier + rightContext.getText() + decode(5571, 346));
      return QueryBuilders.boolQuery().must(QueryBuilders.scriptQuery(script));
    }else {
      if (leftNumber != null ) {
        // Left is a number, flip the order
        fieldName = rightContext.getText();
        fieldValue = leftNumber;
        op = op.equals("<") ? ">" :
            op.equals(decode(5597, 4316)) ? decode(5594, 29238) :
                op.equals(decode(5594, 29238)) ? decode(5597, 4316) :
                    op.equals(">") ? "<" :
                        op;
      }
      else {
        fieldName = leftContext.getText();
        fieldValue = rightNumber;
      }

      if (op.equals("<")) {
        expressionQueryBuilder = QueryBuilders.rangeQuery(qualifier + fieldName).lt(fieldValue);
      }
      else if (op.equals(decode(5597, 4316))) {
        expressionQueryBuilder = QueryBuilders.rangeQuery(qualifier + fieldName).lte(fieldValue); 
      }
      else if (op.equals(decode(5594, 29238))) {
        expressionQueryBuilder = QueryBuilders.rangeQuery(qualifier + fieldName).gte(fieldValue); 
      }
      else if (op.equals(">")) {
        expressionQueryBuilder = QueryBuilders.rangeQuery(qualifier + fieldName).gt(fieldValue); 
      }
      else {
        throw new UnsupportedOperationException();
      }
    }

    return expressionQueryBuilder;
  }

  /**
   * This function handles processing of the "IN" style SQL logic clause
   * (SQL IN_EXPRESSION clause) and converts the SQL clause to a
   * Elasticsearch termsQuery query clause.
   *
   * @param ctx   the parse tree
   */
  @Override
  public void exitInExpression(StandardSqlParser.InExpressionContext ctx) {
    List<String> values = ctx.expressionList().expression().stream()
        .map((otherCtx) -> {
          Object value = literalValues.get(otherCtx);
          return value instanceof String ? (String) value : otherCtx.getText();
        })
        .filter((s) -> {
          return !s.isEmpty();
        })
        .collect(Collectors.toList());
    if (ctx.NOT() != null) {
      queryBuilders.put(ctx, QueryBuilders.boolQuery().mustNot(QueryBuilders
          .termsQuery(qualifier + ctx.testValue.getText(), values)));
    }
    else {
      queryBuilders.put(ctx, QueryBuilders.boolQuery().must(QueryBuilders
          .termsQuery(qualifier + ctx.testValue.getText(), values)));
    }
  }

  /**
   * This function handles processing of the "BETWEEN" style SQL logic clause
   * (SQL BETWEEN_EXPRESSION clause) and converts the SQL clause to a
   * Elasticsearch rangeQuery query clause.
   *
   * @param ctx   the parse tree
   */
  @Override
  public void exitBetweenExpression(StandardSqlParser.BetweenExpressionContext ctx) {
    QueryBuilder expressionQueryBuilder;
    Object leftNumber = literalValues.get(ctx.left);
    Object rightNumber = literalValues.get(ctx.right);

    if (Util.isTypedAs(ctx.left, StandardSqlParser.ColumnExpressionContext.class) ||
        Util.isTypedAs(ctx.right, StandardSqlParser.ColumnExpressionContext.class)) {
      // A bound is a column, so combine two comparisons
      if (ctx.NOT() != null) {
        QueryBuilder lowerQueryBuilder = buildComparison(ctx.testValue, ctx.left, "<");
        QueryBuilder upperQueryBuilder = buildComparison(ctx.testValue, ctx.right, ">");
        queryBuilders.put(ctx, QueryBuilders.boolQuery().should(lowerQueryBuilder).should(upperQueryBuilder));
        return;
      }
      QueryBuilder lowerQueryBuilder = buildComparison(ctx.testValue, ctx.left, decode(5575, -27189));
      QueryBuilder upperQueryBuilder = buildComparison(ctx.testValue, ctx.right, decode(5576, -2084));
      expressionQueryBuilder = QueryBuilders.boolQuery().must(lowerQueryBuilder).must(upperQueryBuilder);
    } else {
      String fieldName = ctx.testValue.getText();
      if (ctx.NOT() != null) {
        BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
        boolQueryBuilder.mustNot(QueryBuilders.rangeQuery(qualifier + fieldName).from(leftNumber).to(rightNumber));
        queryBuilders.put(ctx, boolQueryBuilder);
        return;
      }
      expressionQueryBuilder = QueryBuilders.rangeQuery(qualifier + fieldName).from(leftNumber).to(rightNumber);
    }

    queryBuilders.put(ctx, expressionQueryBuilder);
  }

  /**
   * This function handles processing of "NOT" style SQL logic clauses
   * (SQL NOT_EXPRESSION clause) and converts the SQL clause to a
   * Elasticsearch bool mustNot query clause.
   *
   * @param ctx   the parse tree
   */
  @Override
  public void exitNotExpression(StandardSqlParser.NotExpressionContext ctx) {
    Boolean static_val = (Boolean)literalValues.get(ctx.expression());
    if (static_val != null) {
      if (!static_val) {
        queryBuilders.put(ctx, QueryBuilders.matchAllQuery());
      }
      else {
        queryBuilders.put(ctx, QueryBuilders.boolQuery().mustNot(QueryBuilders.matchAllQuery()));
      }
    } else {
      QueryBuilder childQuery = queryBuilders.get(ctx.expression());
      if (childQuery == null) {
        throw new StandardSqlRuntimeException(StandardSqlErrorCodes.GENERAL_ERROR);
      }
      queryBuilders.put(ctx, QueryBuilders.boolQuery().mustNot(childQuery));
    }
  }

  /**
   * This is the function which "walks" the SQL parse tree and triggers processing of each tagged
   * ANTLR parse tree event.
   *
   * @param parsedSql   the SQL parse tree as provided in the StandardSqlParsedText class
   * @return            an elastic search query builder object
   * @throws StandardSqlException
   */
  @Override
  public QueryBuilder translate(StandardSqlParsedText parsedSql) throws StandardSqlException {

    if (parsedSql == null) {
      return null;
    }

    if (parsedSql.getLiteralValues() == null) {
      throw new StandardSqlException(StandardSqlErrorCodes.GENERAL_ERROR);
    }
    literalValues = parsedSql.getLiteralValues();

    try {
      ParseTreeWalker walker = new ParseTreeWalker();
      walker.walk(this, parsedSql.getParseTree());
      return queryBuilders.get(parsedSql.getParseTree());
    } catch (StandardSqlRuntimeException sre) {
      throw new StandardSqlException(sre);
    } catch (ParseCancellationException pce) {
      throw new StandardSqlException(StandardSqlErrorCodes.SYNTAX_ERROR_DETAILED,
          Util.getErrorMessageParam(parsedSql.getTokens().getText(), pce));
    } catch (Exception e) {
      throw new StandardSqlException(StandardSqlErrorCodes.GENERAL_ERROR);
    }
  }

  @Override
  public void exitCompleteExpression(StandardSqlParser.CompleteExpressionContext ctx) {
    queryBuilders.put(ctx, queryBuilders.get(ctx.getChild(0)));
  }

  @Override
  public void exitParentheticExpression(StandardSqlParser.ParentheticExpressionContext ctx) {
    queryBuilders.put(ctx, queryBuilders.get(ctx.getChild(1)));
  }

  @Override
  public void exitNonBooleanExpression(StandardSqlParser.NonBooleanExpressionContext ctx) {
    queryBuilders.put(ctx, queryBuilders.get(ctx.getChild(0)));
  }

  @Override
  public void exitFunctionCallExpression(StandardSqlParser.FunctionCallExpressionContext ctx) {
    queryBuilders.put(ctx, queryBuilders.get(ctx.getChild(0)));
  }

  /**
   * Escape any Elastic regex characters
   *
   * @param str           the like pattern
   * @return String       the elastic search formatted regex pattern
   */
  protected static String escapeElasticsearchRegex(String str) {
    return REGEX_SPECIAL.matcher(str).replaceAll(decode(5593, -15360));
  }

  /**
   * Convert a SQL like pattern to a Elasticsearch regex pattern
   *
   * @param str               the like pattern
   * @param caseInsensitive   convert letters to case insensitive character classes
   * @return String           the elastic search formatted regex pattern
   */
  protected static String fromLikeToRegex(String str, boolean caseInsensitive) {
    if (str == null) return null;

    str = escapeElasticsearchRegex(str);
    str = str.replaceAll("%", decode(5596, -5455))
             .replaceAll(decode(5587, 13233), ".")
             .replaceAll(decode(5579, 12979), ".*");
    if (caseInsensitive) {
      str = caseInsensitiveRegexChars(str);
    }
    return str;
  }

  /**
   * Support for case insensitive SQL:
   * convert each letter to a character class
   *
   * @param str           the like pattern
   * @return String       the  elastic search formatted regex pattern with
   *                      case insensitive values converted to character class
   */
  protected static String caseInsensitiveRegexChars(String str) {
    StringBuilder sb = new StringBuilder();
    for (char c : str.toCharArray()) {
      if (Character.isLetter(c)) {
        sb.append('[');
        sb.append(Character.toLowerCase(c));
        sb.append(Character.toUpperCase(c));
        sb.append(']');
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Unmasks (and caches) an entry of the string table.
   */
  private static String decode(int index, int seed) {
    index = (index ^ 0x15cb) & 65535;
    if (TranslatorElasticsearch.DECODED[index] == null) {
        final char[] chars = TranslatorElasticsearch.ENCODED[index].toCharArray();
        int key = 0;
        switch (chars[0] & 0xff) {
          case 0:
            key = 218;
            break;
          case 1:
            key = 10;
            break;
          case 2:
            key = 88;
            break;
          case 3:
            key = 23;
            break;
          case 4:
            key = 14;
            break;
          case 5:
            key = 153;
            break;
          case 6:
            key = 241;
            break;
          case 7:
            key = 190;
            break;
          case 8:
            key = 150;
            break;
          case 9:
            key = 254;
            break;
          case 10:
            key = 206;
            break;
          case 11:
            key = 49;
            break;
          case 12:
            key = 51;
            break;
          case 13:
            key = 231;
            break;
          case 14:
            key = 71;
            break;
          case 15:
            key = 220;
            break;
          case 16:
            key = 159;
            break;
          case 17:
            key = 72;
            break;
          case 18:
            key = 132;
            break;
          case 19:
            key = 35;
            break;
          case 20:
            key = 185;
            break;
          case 21:
            key = 55;
            break;
          case 22:
            key = 33;
            break;
          case 23:
            key = 39;
            break;
          case 24:
            key = 122;
            break;
          case 25:
            key = 168;
            break;
          case 26:
            key = 200;
            break;
          case 27:
            key = 203;
            break;
          case 28:
            key = 251;
            break;
          case 29:
            key = 221;
            break;
          case 30:
            key = 188;
            break;
          case 31:
            key = 47;
            break;
          case 32:
            key = 108;
            break;
          case 33:
            key = 242;
            break;
          case 34:
            key = 128;
            break;
          case 35:
            key = 86;
            break;
          case 36:
            key = 223;
            break;
          case 37:
            key = 117;
            break;
          case 38:
            key = 143;
            break;
          case 39:
            key = 42;
            break;
          case 40:
            key = 215;
            break;
          case 41:
            key = 56;
            break;
          case 42:
            key = 60;
            break;
          case 43:
            key = 103;
            break;
          case 44:
            key = 212;
            break;
          case 45:
            key = 87;
            break;
          case 46:
            key = 248;
            break;
          case 47:
            key = 217;
            break;
          case 48:
            key = 100;
            break;
          case 49:
            key = 93;
            break;
          case 50:
            key = 222;
            break;
          case 51:
            key = 195;
            break;
          case 52:
            key = 98;
            break;
          case 53:
            key = 95;
            break;
          case 54:
            key = 89;
            break;
          case 55:
            key = 247;
            break;
          case 56:
            key = 102;
            break;
          case 57:
            key = 36;
            break;
          case 58:
            key = 216;
            break;
          case 59:
            key = 74;
            break;
          case 60:
            key = 21;
            break;
          case 61:
            key = 81;
            break;
          case 62:
            key = 66;
            break;
          case 63:
            key = 112;
            break;
          case 64:
            key = 114;
            break;
          case 65:
            key = 187;
            break;
          case 66:
            key = 170;
            break;
          case 67:
            key = 211;
            break;
          case 68:
            key = 134;
            break;
          case 69:
            key = 136;
            break;
          case 70:
            key = 213;
            break;
          case 71:
            key = 61;
            break;
          case 72:
            key = 4;
            break;
          case 73:
            key = 235;
            break;
          case 74:
            key = 225;
            break;
          case 75:
            key = 182;
            break;
          case 76:
            key = 19;
            break;
          case 77:
            key = 123;
            break;
          case 78:
            key = 25;
            break;
          case 79:
            key = 127;
            break;
          case 80:
            key = 101;
            break;
          case 81:
            key = 85;
            break;
          case 82:
            key = 43;
            break;
          case 83:
            key = 145;
            break;
          case 84:
            key = 175;
            break;
          case 85:
            key = 151;
            break;
          case 86:
            key = 104;
            break;
          case 87:
            key = 157;
            break;
          case 88:
            key = 144;
            break;
          case 89:
            key = 7;
            break;
          case 90:
            key = 65;
            break;
          case 91:
            key = 233;
            break;
          case 92:
            key = 2;
            break;
          case 93:
            key = 139;
            break;
          case 94:
            key = 146;
            break;
          case 95:
            key = 54;
            break;
          case 96:
            key = 164;
            break;
          case 97:
            key = 165;
            break;
          case 98:
            key = 246;
            break;
          case 99:
            key = 237;
            break;
          case 100:
            key = 83;
            break;
          case 101:
            key = 179;
            break;
          case 102:
            key = 239;
            break;
          case 103:
            key = 162;
            break;
          case 104:
            key = 29;
            break;
          case 105:
            key = 116;
            break;
          case 106:
            key = 191;
            break;
          case 107:
            key = 118;
            break;
          case 108:
            key = 193;
            break;
          case 109:
            key = 131;
            break;
          case 110:
            key = 240;
            break;
          case 111:
            key = 152;
            break;
          case 112:
            key = 77;
            break;
          case 113:
            key = 107;
            break;
          case 114:
            key = 204;
            break;
          case 115:
            key = 111;
            break;
          case 116:
            key = 91;
            break;
          case 117:
            key = 68;
            break;
          case 118:
            key = 202;
            break;
          case 119:
            key = 194;
            break;
          case 120:
            key = 238;
            break;
          case 121:
            key = 99;
            break;
          case 122:
            key = 171;
            break;
          case 123:
            key = 115;
            break;
          case 124:
            key = 106;
            break;
          case 125:
            key = 155;
            break;
          case 126:
            key = 173;
            break;
          case 127:
            key = 214;
            break;
          case 128:
            key = 181;
            break;
          case 129:
            key = 120;
            break;
          case 130:
            key = 176;
            break;
          case 131:
            key = 243;
            break;
          case 132:
            key = 199;
            break;
          case 133:
            key = 178;
            break;
          case 134:
            key = 147;
            break;
          case 135:
            key = 245;
            break;
          case 136:
            key = 41;
            break;
          case 137:
            key = 167;
            break;
          case 138:
            key = 0;
            break;
          case 139:
            key = 52;
            break;
          case 140:
            key = 57;
            break;
          case 141:
            key = 189;
            break;
          case 142:
            key = 219;
            break;
          case 143:
            key = 140;
            break;
          case 144:
            key = 84;
            break;
          case 145:
            key = 16;
            break;
          case 146:
            key = 76;
            break;
          case 147:
            key = 121;
            break;
          case 148:
            key = 70;
            break;
          case 149:
            key = 198;
            break;
          case 150:
            key = 149;
            break;
          case 151:
            key = 158;
            break;
          case 152:
            key = 180;
            break;
          case 153:
            key = 192;
            break;
          case 154:
            key = 249;
            break;
          case 155:
            key = 96;
            break;
          case 156:
            key = 184;
            break;
          case 157:
            key = 186;
            break;
          case 158:
            key = 205;
            break;
          case 159:
            key = 15;
            break;
          case 160:
            key = 137;
            break;
          case 161:
            key = 46;
            break;
          case 162:
            key = 37;
            break;
          case 163:
            key = 38;
            break;
          case 164:
            key = 244;
            break;
          case 165:
            key = 67;
            break;
          case 166:
            key = 69;
            break;
          case 167:
            key = 27;
            break;
          case 168:
            key = 44;
            break;
          case 169:
            key = 58;
            break;
          case 170:
            key = 64;
            break;
          case 171:
            key = 148;
            break;
          case 172:
            key = 138;
            break;
          case 173:
            key = 31;
            break;
          case 174:
            key = 109;
            break;
          case 175:
            key = 78;
            break;
          case 176:
            key = 224;
            break;
          case 177:
            key = 90;
            break;
          case 178:
            key = 97;
            break;
          case 179:
            key = 141;
            break;
          case 180:
            key = 236;
            break;
          case 181:
            key = 126;
            break;
          case 182:
            key = 17;
            break;
          case 183:
            key = 230;
            break;
          case 184:
            key = 45;
            break;
          case 185:
            key = 232;
            break;
          case 186:
            key = 169;
            break;
          case 187:
            key = 30;
            break;
          case 188:
            key = 196;
            break;
          case 189:
            key = 80;
            break;
          case 190:
            key = 1;
            break;
          case 191:
            key = 94;
            break;
          case 192:
            key = 197;
            break;
          case 193:
            key = 226;
            break;
          case 194:
            key = 13;
            break;
          case 195:
            key = 156;
            break;
          case 196:
            key = 32;
            break;
          case 197:
            key = 252;
            break;
          case 198:
            key = 234;
            break;
          case 199:
            key = 113;
            break;
          case 200:
            key = 119;
            break;
          case 201:
            key = 73;
            break;
          case 202:
            key = 125;
            break;
          case 203:
            key = 183;
            break;
          case 204:
            key = 133;
            break;
          case 205:
            key = 210;
            break;
          case 206:
            key = 11;
            break;
          case 207:
            key = 228;
            break;
          case 208:
            key = 124;
            break;
          case 209:
            key = 53;
            break;
          case 210:
            key = 40;
            break;
          case 211:
            key = 6;
            break;
          case 212:
            key = 9;
            break;
          case 213:
            key = 22;
            break;
          case 214:
            key = 28;
            break;
          case 215:
            key = 34;
            break;
          case 216:
            key = 3;
            break;
          case 217:
            key = 59;
            break;
          case 218:
            key = 209;
            break;
          case 219:
            key = 160;
            break;
          case 220:
            key = 110;
            break;
          case 221:
            key = 172;
            break;
          case 222:
            key = 174;
            break;
          case 223:
            key = 24;
            break;
          case 224:
            key = 253;
            break;
          case 225:
            key = 75;
            break;
          case 226:
            key = 26;
            break;
          case 227:
            key = 62;
            break;
          case 228:
            key = 92;
            break;
          case 229:
            key = 48;
            break;
          case 230:
            key = 129;
            break;
          case 231:
            key = 161;
            break;
          case 232:
            key = 166;
            break;
          case 233:
            key = 142;
            break;
          case 234:
            key = 50;
            break;
          case 235:
            key = 250;
            break;
          case 236:
            key = 177;
            break;
          case 237:
            key = 130;
            break;
          case 238:
            key = 5;
            break;
          case 239:
            key = 201;
            break;
          case 240:
            key = 12;
            break;
          case 241:
            key = 79;
            break;
          case 242:
            key = 135;
            break;
          case 243:
            key = 18;
            break;
          case 244:
            key = 154;
            break;
          case 245:
            key = 63;
            break;
          case 246:
            key = 8;
            break;
          case 247:
            key = 105;
            break;
          case 248:
            key = 208;
            break;
          case 249:
            key = 163;
            break;
          case 250:
            key = 20;
            break;
          case 251:
            key = 227;
            break;
          case 252:
            key = 229;
            break;
          case 253:
            key = 207;
            break;
          case 254:
            key = 255;
            break;
          default:
            key = 82;
            break;
        }
        int evenKey = seed & 255, oddKey = (seed & 0xffff) >>> 8;
        evenKey -= key;
        if (evenKey < 0) {
            evenKey += 256;
        }
        oddKey -= key;
        if (oddKey < 0) {
            oddKey += 256;
        }
        for (int i = 0; i < chars.length; i++) {
            final int parity = i % 2;
            if (parity == 0) {
                chars[i] ^= evenKey;
                evenKey = (((evenKey >>> 3) | (evenKey << 5)) ^ chars[i]) & 255;
            } else {
                chars[i] ^= oddKey;
                oddKey = (((oddKey >>> 3) | (oddKey << 5)) ^ chars[i]) & 255;
            }
        }
        TranslatorElasticsearch.DECODED[index] = new String(chars).intern();
    }
    return TranslatorElasticsearch.DECODED[index];
  }
}
