package com.esri.sds.postgres.parser;

import com.esri.standardsql.StandardSqlException;
import com.esri.standardsql.StandardSqlParsedText;
import com.esri.standardsql.antlr.StandardSqlParser;
import com.esri.standardsql.translation.Translator;
import com.esri.standardsql.translation.TranslatorBuilder;
import com.esri.standardsql.translation.TranslatorFrame;

import java.util.List;
import java.util.Locale;

import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * Writes a parsed where clause as PostgreSQL SQL, its column names after the builder's qualifier.
 */
public class TranslatorPostgres implements TranslatorFrame<String> {

  public static class Builder extends TranslatorBuilder<String> {
    @Override
    public Translator<String> build() {
      return new TranslatorPostgres(this);
    }
  }

  private final String qualifier;

  protected TranslatorPostgres(Builder builder) {
    String builderQualifier = builder.getQualifier();
    // A null or empty qualifier adds no prefix; qualifier "t" turns column "a" into "t.a".
    qualifier = builderQualifier != null && !builderQualifier.isEmpty() ? builderQualifier + "." : "";
  }

  @Override
  public String translate(StandardSqlParsedText parsedSql) throws StandardSqlException {
    // A null parsed text gives null, not an empty string.
    if (parsedSql == null) {
      return null;
    }
    StringBuilder sql = new StringBuilder();
    write(parsedSql.getParseTree(), sql);
    return sql.toString();
  }

  private void write(ParseTree tree, StringBuilder sql) {
    if (tree instanceof StandardSqlParser.ColumnExpressionContext) {
      // The column is written as one token, its text joined without inner whitespace, so a
      // qualifier never gets a space before the name.
      append(qualifier + tree.getText(), sql);
    }
    else if (tree instanceof StandardSqlParser.FunctionCallContext) {
      writeFunctionCall((StandardSqlParser.FunctionCallContext) tree, sql);
    }
    else if (tree instanceof TerminalNode) {
      // EOF is skipped so its "<EOF>" text never reaches the SQL.
      if (((TerminalNode) tree).getSymbol().getType() != Token.EOF) {
        append(tree.getText(), sql);
      }
    }
    else {
      for (int i = 0; i < tree.getChildCount(); i++) {
        write(tree.getChild(i), sql);
      }
    }
  }

  // PostgreSQL's LOG is base 10 and its TRUNCATE is TRUNC; its ROUND and TRUNC with a precision and its
  // MOD of decimals take numeric values only. Other functions are written as they stand.
  private void writeFunctionCall(StandardSqlParser.FunctionCallContext call, StringBuilder sql) {
    String name = call.IDENTIFIER().getText().toUpperCase(Locale.ROOT);
    // LOG and TRUNCATE are matched in any case; other names keep the case they were written in.
    append(name.equals("LOG") ? "LN" : name.equals("TRUNCATE") ? "TRUNC" : call.IDENTIFIER().getText(), sql);
    append("(", sql);
    // A call without arguments becomes "NAME ()".
    List<StandardSqlParser.ExpressionContext> arguments =
        call.expressionList() != null ? call.expressionList().expression() : List.of();
    for (int i = 0; i < arguments.size(); i++) {
      if (i > 0) {
        append(",", sql);
      }
      // MOD casts every argument, ROUND and TRUNCATE only the first, with or without a precision:
      // ROUND(a, 2) under qualifier "t" becomes "ROUND (CAST(t.a AS NUMERIC), 2)".
      boolean numeric = name.equals("MOD") || i == 0 && (name.equals("ROUND") || name.equals("TRUNCATE"));
      if (numeric) {
        append("CAST(", sql);
      }
      write(arguments.get(i), sql);
      if (numeric) {
        append("AS NUMERIC)", sql);
      }
    }
    append(")", sql);
  }

  // Tokens are separated by a space, but for none after an opening and before a closing parenthesis or a comma
  private static void append(String token, StringBuilder sql) {
    // The first token gets no leading space.
    if (sql.length() > 0 && sql.charAt(sql.length() - 1) != '(' && !token.equals(")") && !token.equals(",")) {
      sql.append(' ');
    }
    sql.append(token);
  }
}
