/*
 * Each case feeds one where clause through translate. Most cases compare the ids a search returns
 * with those expected from the five documents indexed in createIndex. Column to column comparisons
 * are checked by inspecting the query's JSON. The name, city and note fields are keywords, so
 * matching is exact and case sensitive unless LOWER or UPPER wraps the column.
 */
package com.esri.sds.elasticsearch.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.esri.sds.elasticsearch.jdbc.ElasticsearchConnection;
import com.esri.standardsql.StandardSqlErrorCodes;
import com.esri.standardsql.StandardSqlException;
import com.esri.standardsql.StandardSqlParsedText;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import org.elasticsearch.action.bulk.BulkRequest;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.support.WriteRequest;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.indices.CreateIndexRequest;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Where clauses translated to Elasticsearch queries that run on a real index.
 */
class TranslatorElasticsearchTest {

  private static final String INDEX = "translator_test";
  private static ElasticsearchConnection conn;

  @BeforeAll
  static void createIndex() throws Exception {
    conn = new ElasticsearchConnection();
    // A leftover index from an earlier run is removed so the create call does not meet an existing
    // one.
    conn.getBdsClient().remove(INDEX, true);
    conn.getClient().indices().create(new CreateIndexRequest(INDEX).mapping(Map.of("properties", Map.of(
      "name", Map.of("type", "keyword"), "city", Map.of("type", "keyword"), "note", Map.of("type", "keyword"),
      "pop", Map.of("type", "integer"), "low", Map.of("type", "integer"), "high", Map.of("type", "integer")))),
      RequestOptions.DEFAULT);
    BulkRequest bulk = new BulkRequest().setRefreshPolicy(WriteRequest.RefreshPolicy.IMMEDIATE);
    bulk.add(new IndexRequest(INDEX).id("1").source(Map.of("name", "Alpha", "city", "Paris", "pop", 100, "low", 50, "high", 150)));
    bulk.add(new IndexRequest(INDEX).id("2").source(Map.of("name", "beta", "city", "Rome", "pop", 200, "low", 250, "high", 300, "note", "x")));
    bulk.add(new IndexRequest(INDEX).id("3").source(Map.of("name", "GAMMA", "city", "paris", "pop", 300, "low", 100, "high", 400)));
    // This row and the next give a name with a space and a name with an apostrophe, for the
    // wildcard and quote cases.
    bulk.add(new IndexRequest(INDEX).id("4").source(Map.of("name", "Delta 4", "city", "Oslo", "pop", 400, "low", 400, "high", 500, "note", "y")));
    bulk.add(new IndexRequest(INDEX).id("5").source(Map.of("name", "it's", "city", "Rome", "pop", 50, "low", 10, "high", 20)));
    conn.getClient().bulk(bulk, RequestOptions.DEFAULT);
  }

  @AfterAll
  static void close() throws Exception {
    conn.close();
  }

  private static QueryBuilder translate(String where) throws StandardSqlException {
    return new TranslatorElasticsearch.Builder().build().translate(new StandardSqlParsedText(where));
  }

  /**
   * The default search size of ten hits covers all five documents, so the set holds every match.
   */
  private static Set<String> ids(String where) throws Exception {
    SearchRequest request = new SearchRequest(INDEX).source(new SearchSourceBuilder().query(translate(where)));
    Set<String> ids = new TreeSet<>();
    Arrays.stream(conn.getClient().search(request, RequestOptions.DEFAULT).getHits().getHits()).forEach(hit -> ids.add(hit.getId()));
    return ids;
  }

  @Test
  void translatesLike() throws Exception {
    assertEquals(Set.of("1"), ids("name LIKE 'Al%'"));
    assertEquals(Set.of("4"), ids("name like 'Delta _'"));
    // A doubled quote inside the literal stands for one quote, so the pattern matches it's.
    assertEquals(Set.of("5"), ids("name LIKE 'it''s'"));
    assertEquals(Set.of("1", "2", "3", "4", "5"), ids("name LIKE '%%'"));
    // GAMMA and it's contain no lowercase a, while Alpha, beta and Delta 4 do, so only ids 3 and 5
    // remain.
    assertEquals(Set.of("3", "5"), ids("name NOT LIKE '%a%'"));
    assertEquals(Set.of(), ids("name NOT LIKE '%'"));
    // LOWER and UPPER apply only to the stored value, so the pattern must already be in that case.
    // 'ALP%' and 'Alp%' can match no lowered name.
    assertEquals(Set.of("1"), ids("LOWER(name) LIKE 'alp%'"));
    assertEquals(Set.of("3"), ids("UPPER(name) LIKE 'GAM%'"));
    assertEquals(Set.of("4"), ids("UPPER(name) LIKE '% 4'"));
    assertEquals(Set.of(), ids("LOWER(name) LIKE 'ALP%'"));
    assertEquals(Set.of(), ids("UPPER(name) LIKE 'gam%'"));
    assertEquals(Set.of(), ids("LOWER(name) LIKE 'Alp%'"));
  }

  @Test
  void translatesEqualityAndNull() throws Exception {
    assertEquals(Set.of("2", "5"), ids("city = 'Rome'"));
    // A literal on the left gives the same result as one on the right.
    assertEquals(Set.of("2", "5"), ids("'Rome' = city"));
    assertEquals(Set.of("1", "3", "4"), ids("city <> 'Rome'"));
    assertEquals(Set.of("2"), ids("pop = 200"));
    // LOWER(city) = 'paris' matches both Paris and paris. A mixed-case literal such as 'Paris' can
    // never equal a lowered value.
    assertEquals(Set.of("1", "3"), ids("LOWER(city) = 'paris'"));
    assertEquals(Set.of("4"), ids("UPPER(city) = 'OSLO'"));
    assertEquals(Set.of(), ids("LOWER(city) = 'Paris'"));
    // The dot and the parenthesis are taken literally, not as pattern characters. So delta.4 does
    // not match Delta 4, and OSLO( raises no error.
    assertEquals(Set.of(), ids("LOWER(name) = 'delta.4'"));
    assertEquals(Set.of(), ids("UPPER(city) = 'OSLO('"));
    // Documents 1, 3 and 5 were indexed without a note.
    assertEquals(Set.of("1", "3", "5"), ids("note IS NULL"));
    assertEquals(Set.of("2", "4"), ids("note IS NOT NULL"));
  }

  @Test
  void translatesComparisonsInAndBetween() throws Exception {
    assertEquals(Set.of("2", "3", "4"), ids("pop > 150"));
    // A flipped comparison swaps the operator: 150 < pop acts as pop > 150, giving pop 200, 300
    // and 400.
    assertEquals(Set.of("2", "3", "4"), ids("150 < pop"));
    assertEquals(Set.of("1", "5"), ids("pop <= 100"));
    assertEquals(Set.of("1", "5"), ids("100 >= pop"));
    assertEquals(Set.of("3", "4"), ids("pop >= 300"));
    assertEquals(Set.of("1", "5"), ids("200 > pop"));
    assertEquals(Set.of("2", "4", "5"), ids("city IN ('Rome', 'Oslo')"));
    assertEquals(Set.of("1", "3"), ids("city NOT IN ('Rome', 'Oslo')"));
    assertEquals(Set.of("1", "3"), ids("pop IN (100, 300)"));
    // BETWEEN includes both ends, so pop 100 and 300 match and the result is ids 1, 2 and 3. NOT
    // BETWEEN leaves pop 50 and 400.
    assertEquals(Set.of("1", "2", "3"), ids("pop BETWEEN 100 AND 300"));
    assertEquals(Set.of("4", "5"), ids("pop NOT BETWEEN 100 AND 300"));
  }

  @Test
  void translatesConstantsAndLogic() throws Exception {
    // Comparisons between two constants, numbers or strings, match every document or none,
    // according to their truth.
    assertEquals(Set.of("1", "2", "3", "4", "5"), ids("1 = 1"));
    assertEquals(Set.of(), ids("1 = 2"));
    assertEquals(Set.of("1", "2", "3", "4", "5"), ids("1 <> 2"));
    assertEquals(Set.of("1", "2", "3", "4", "5"), ids("'a' < 'b'"));
    assertEquals(Set.of(), ids("2 <= 1"));
    // NOT applies to the whole comparison 1 = 1, so nothing matches.
    assertEquals(Set.of(), ids("NOT 1 = 1"));
    assertEquals(Set.of("1", "2", "3", "4", "5"), ids("NOT (1 = 2)"));
    assertEquals(Set.of("2"), ids("city = 'Rome' AND pop > 100"));
    assertEquals(Set.of("4", "5"), ids("city = 'Oslo' OR pop < 60"));
    assertEquals(Set.of("1", "3", "4"), ids("NOT (city = 'Rome')"));
    // The parentheses group the OR first. Rome and Oslo give ids 2, 4 and 5, and pop >= 200 then
    // drops 5 (pop 50).
    assertEquals(Set.of("2", "4"), ids("(city = 'Rome' OR city = 'Oslo') and pop >= 200"));
    // AND binds tighter than OR: (Rome AND note x) gives 2, and Oslo gives 4. If OR bound first,
    // only 2 would match.
    assertEquals(Set.of("2", "4"), ids("city = 'Rome' AND note = 'x' OR city = 'Oslo'"));
  }

  @Test
  void comparesColumnsWithScripts() throws Exception {
    // the test server has no Painless module, so the script queries are checked by their JSON
    String equal = translate("low = high").toString();
    // A column to column equality becomes a script comparing the two doc values.
    assertTrue(equal.contains("doc['low'].value == doc['high'].value"), equal);
    String notEqual = translate("low <> high").toString();
    // Inequality wraps the same equality script in must_not.
    assertTrue(notEqual.contains("must_not") && notEqual.contains("doc['low'].value == doc['high'].value"), notEqual);
    String greater = translate("pop > low").toString();
    assertTrue(greater.contains("doc['pop'].value>doc['low'].value"), greater);
    String between = translate("pop BETWEEN low AND 300").toString();
    // A column bound becomes a script, while a literal bound stays a range limit of 300.
    assertTrue(between.contains("doc['pop'].value>=doc['low'].value") && between.contains("\"to\" : 300"), between);
    String notBetween = translate("pop NOT BETWEEN low AND high").toString();
    // NOT BETWEEN with two column bounds becomes a should of pop < low or pop > high.
    assertTrue(notBetween.contains("doc['pop'].value<doc['low'].value")
      && notBetween.contains("doc['pop'].value>doc['high'].value") && notBetween.contains("should"), notBetween);
  }

  @Test
  void qualifiesColumnNames() throws Exception {
    TranslatorElasticsearch.Builder builder = new TranslatorElasticsearch.Builder();
    // The qualifier prefixes column names with properties and a dot, in terms, LIKE patterns,
    // function calls and scripts alike.
    builder.setQualifier("properties");
    String query = builder.build().translate(new StandardSqlParsedText("city = 'Rome' AND pop < 5")).toString();
    assertTrue(query.contains("properties.city") && query.contains("properties.pop"), query);
    query = builder.build().translate(new StandardSqlParsedText("name LIKE 'A%' AND UPPER(note) = 'X' AND low = high")).toString();
    assertTrue(query.contains("\"properties.name\"") && query.contains("\"properties.note\""), query);
    assertTrue(query.contains("doc['properties.low'].value == doc['properties.high'].value"), query);
  }

  @Test
  void reportsSyntaxErrors() {
    // A missing operand, a stray trailing token, and a LIKE with the column on the right each fail
    // with the same detailed syntax error code.
    StandardSqlException e = assertThrows(StandardSqlException.class, () -> translate("city = "));
    assertEquals(StandardSqlErrorCodes.SYNTAX_ERROR_DETAILED, e.getErrorCode());
    e = assertThrows(StandardSqlException.class, () -> translate("city = 'Rome' pop"));
    assertEquals(StandardSqlErrorCodes.SYNTAX_ERROR_DETAILED, e.getErrorCode());
    e = assertThrows(StandardSqlException.class, () -> translate("'Rome' LIKE city"));
    assertEquals(StandardSqlErrorCodes.SYNTAX_ERROR_DETAILED, e.getErrorCode());
  }
}
