/*
 * Runs the PostgreSQL dialect against a live server. Each test takes a SQL fragment, statement,
 * DDL call or type mapping from the dialect, executes it through the shared connection and checks
 * what the server stores or returns. One connection and one statement, opened once in connect,
 * serve every test. createParcels rebuilds the three-row parcels table before each test, so no
 * test sees another's tables, sequences or columns. Most assertions read results through strings,
 * which returns a query's first column as text.
 */
package com.esri.sds.postgres;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.esri.sds.util.JavaSDSException;
import com.esri.sds.util.SDSErrorCodes;
import com.esri.standardsql.DatetimeParseStyle;
import com.esri.standardsql.StandardSqlParsedText;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs every statement that the dialect forms on the PostgreSQL server that PGHOST, PGPORT,
 * PGDATABASE, PGUSER and PGPASSWORD point at.
 */
class PostgresDialectTest {

  /**
   * One dialect instance is shared by all tests, so its methods are exercised repeatedly on the
   * same object.
   */
  private static final PostgresDialect dialect = new PostgresDialectImpl();
  private static Connection conn;
  /**
   * Shared by all tests for fixture SQL and for the strings helper; each query's result set is
   * closed by the caller.
   */
  private static Statement st;

  @BeforeAll
  static void connect() throws Exception {
    conn = DriverManager.getConnection("jdbc:postgresql://" + System.getenv("PGHOST") + ":" + System.getenv("PGPORT") + "/"
      + System.getenv("PGDATABASE"), System.getenv("PGUSER"), System.getenv("PGPASSWORD"));
    st = conn.createStatement();
    // CREATE ROLE fails if the role already exists and the role outlives the tests, so it is
    // created only when missing; the attachment test hands table ownership to it.
    st.execute("DO $$BEGIN IF NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = 'sds_owner') THEN CREATE ROLE sds_owner; END IF; END$$");
  }

  @BeforeEach
  void createParcels() throws Exception {
    // CASCADE and dropping parcels__attach with parcels remove whatever enableAttachments left
    // behind; plain is created by two separate tests.
    st.execute("DROP TABLE IF EXISTS parcels__attach, parcels, plain CASCADE");
    st.execute("DROP SEQUENCE IF EXISTS parcel_ids CASCADE");
    // Six columns, so later tests can find added columns by ordinal_position above 6.
    st.execute("CREATE TABLE parcels (OBJECTID integer PRIMARY KEY, name varchar(20), pop integer, big bigint, area double precision, shape bytea)");
    // Mixed-case names, pop 10/20/30 and area 1.5/2.5/4.0 are what the where-clause and statistics
    // tests select on; shape starts NULL in every row.
    st.execute("INSERT INTO parcels VALUES (1, 'Alpha', 10, 10, 1.5, NULL), (2, 'beta', 20, 20, 2.5, NULL), (3, 'Gamma', 30, 30, 4.0, NULL)");
  }

  @AfterAll
  static void close() throws Exception {
    conn.close();
  }

  /**
   * Returns each row's first column as text, in result order, and an empty list when no row
   * matches.
   */
  private static List<String> strings(String query) throws SQLException {
    List<String> values = new ArrayList<>();
    try (ResultSet rs = st.executeQuery(query)) {
      while (rs.next()) {
        values.add(rs.getString(1));
      }
    }
    return values;
  }

  @Test
  void clauseFragmentsAndIds() throws Exception {
    // The true value keeps all three rows; ordering then limit 2 and offset 1 skip id 1 and leave
    // 2 and 3. The fragments are appended with no space before them, so each must bring its own
    // leading space.
    assertEquals(List.of("2", "3"), strings("SELECT OBJECTID FROM parcels WHERE " + dialect.getTrueValue()
      + " ORDER BY OBJECTID" + dialect.getLimitClause(2) + dialect.getOffsetClause(1)));

    st.execute("CREATE SEQUENCE parcel_ids");
    PreparedStatement next = conn.prepareStatement(dialect.formNextSequenceIdStatement("parcel_ids"));
    // A fresh sequence starts at 1. The requested field type picks the Java type, a Long 1 here
    // and an Integer 2 on the next call, and assertEquals compares the boxed types too.
    assertEquals(1L, dialect.getNextSequenceId(next, Types.BIGINT));
    assertEquals(2, dialect.getNextSequenceId(next, Types.INTEGER));

    // The function draws from the same sequence, so after the two calls above its first value is
    // 3.
    st.execute("CREATE OR REPLACE FUNCTION next_parcel_id() RETURNS integer AS $$ SELECT nextval('parcel_ids')::integer $$ LANGUAGE sql");
    CallableStatement call = conn.prepareCall(dialect.formNextFunctionIdStatement("next_parcel_id"));
    assertEquals(3, dialect.getNextFunctionId(call, Types.INTEGER));
  }

  @Test
  void bindsGeometries() throws Exception {
    // The bytes include 0 and -1, so the round trip must keep raw binary values unchanged.
    byte[] shape = {1, 2, 3, 0, -1};
    PreparedStatement update = conn.prepareStatement("UPDATE parcels SET shape = ? WHERE OBJECTID = ?");
    // For this dialect binding a geometry returns no Blob.
    assertNull(dialect.setGeometry(conn, update, 1, shape));
    update.setInt(2, 1);
    update.executeUpdate();
    // Reuses the same statement: parameter 1 is replaced by NULL before the second update.
    dialect.setNullGeometry(conn, update, 1);
    update.setInt(2, 2);
    update.executeUpdate();
    // Row 1 must hold the exact bytes and row 2 NULL.
    try (ResultSet rs = st.executeQuery("SELECT shape FROM parcels ORDER BY OBJECTID")) {
      assertTrue(rs.next());
      assertArrayEquals(shape, rs.getBytes(1));
      assertTrue(rs.next());
      assertNull(rs.getBytes(1));
    }
  }

  @Test
  void givesTheTotalRelationSize() throws Exception {
    // The table name is parameter 1 of the formed statement; its result must equal
    // pg_total_relation_size and be positive.
    PreparedStatement size = dialect.formGetTotalRelationSize(conn);
    size.setString(1, "parcels");
    try (ResultSet rs = size.executeQuery()) {
      assertTrue(rs.next());
      assertEquals(strings("SELECT pg_total_relation_size('parcels')").get(0), rs.getString(1));
      assertTrue(rs.getLong(1) > 0);
    }
  }

  @Test
  void enablesAndDisablesAttachments() throws Exception {
    dialect.enableAttachments(conn, "parcels", "sds_owner");
    // The attachment table is owned by the role passed in, not by the connecting user.
    assertEquals(List.of("sds_owner"), strings("SELECT tableowner FROM pg_tables WHERE tablename = 'parcels__attach'"));
    assertEquals(List.of("attachmentid", "rel_objectid", "content_type", "att_name", "data_size", "data"),
      strings("SELECT column_name FROM information_schema.columns WHERE table_name = 'parcels__attach' ORDER BY ordinal_position"));
    // ATTACHMENTID is left out, so it is generated, giving 1, 2 and 3. '\\x010203' reaches the
    // server as the bytea hex literal \x010203.
    st.execute("INSERT INTO parcels__attach (REL_OBJECTID, CONTENT_TYPE, ATT_NAME, DATA_SIZE, DATA) VALUES "
      + "(1, 'image/png', 'a.png', 3, '\\x010203'), (1, 'text/plain', 'b.txt', 1, 'x'), (2, 'text/plain', 'c.txt', 1, 'y')");
    assertEquals(List.of("1", "2", "3"), strings("SELECT ATTACHMENTID FROM parcels__attach ORDER BY 1"));
    // Reusing id 1 must fail.
    assertThrows(SQLException.class, () -> st.execute("INSERT INTO parcels__attach (ATTACHMENTID, REL_OBJECTID, CONTENT_TYPE,"
      + " ATT_NAME, DATA_SIZE) VALUES (1, 3, 'a', 'b', 0)"), "the attachment id is a key");
    // rel_objectid 99 has no parcel, so the insert must be rejected.
    assertThrows(SQLException.class, () -> st.execute("INSERT INTO parcels__attach (REL_OBJECTID, CONTENT_TYPE, ATT_NAME,"
      + " DATA_SIZE) VALUES (99, 'a', 'b', 0)"), "attachments belong to rows of the table");
    // Deleting parcel 1 takes a.png and b.txt with it, leaving only c.txt.
    st.execute("DELETE FROM parcels WHERE OBJECTID = 1");
    assertEquals(List.of("c.txt"), strings("SELECT ATT_NAME FROM parcels__attach"));
    assertEquals(2, strings("SELECT indexname FROM pg_indexes WHERE tablename = 'parcels__attach'").size());

    // A second enable must keep the existing attachments.
    dialect.enableAttachments(conn, "parcels", "sds_owner");
    assertEquals(List.of("c.txt"), strings("SELECT ATT_NAME FROM parcels__attach"));

    dialect.disableAttachments(conn, "parcels", "sds_owner");
    assertTrue(strings("SELECT tablename FROM pg_tables WHERE tablename = 'parcels__attach'").isEmpty());
    // Disabling when the table is already gone must not throw.
    dialect.disableAttachments(conn, "parcels", "sds_owner");

    st.execute("CREATE TABLE plain (name text)");
    // plain has no OBJECTID column, so enabling attachments on it must fail.
    assertThrows(SQLException.class, () -> dialect.enableAttachments(conn, "plain", "sds_owner"));
  }

  @Test
  void addsAUniqueGlobalId() throws Exception {
    // Existing rows get a value when the column is added: three distinct ids, each in braced
    // 8-4-4-4-12 upper-case hex form.
    dialect.addGlobalColumn(conn, "parcels", "GlobalID");
    List<String> ids = strings("SELECT GlobalID FROM parcels");
    assertEquals(3, ids.size());
    assertEquals(3, new HashSet<>(ids).size());
    for (String id : ids) {
      assertTrue(id.matches("\\{[0-9A-F]{8}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{12}\\}"), id);
    }
    // Copying row 1's id onto row 3 must fail, so the column is unique.
    assertThrows(SQLException.class, () -> st.execute("UPDATE parcels SET GlobalID = '" + ids.get(0) + "' WHERE OBJECTID = 3"));
  }

  @Test
  void addsEditorTrackingColumns() throws Exception {
    // The four columns follow the original six, in this order.
    dialect.addEditorTrackingColumns(conn, "parcels");
    assertEquals(List.of("created_user character varying", "created_date timestamp without time zone",
      "last_edited_user character varying", "last_edited_date timestamp without time zone"),
      strings("SELECT column_name || ' ' || data_type FROM information_schema.columns WHERE table_name = 'parcels'"
        + " AND ordinal_position > 6 ORDER BY ordinal_position"));
    // Adding them again fails because the columns already exist.
    assertThrows(SQLException.class, () -> dialect.addEditorTrackingColumns(conn, "parcels"));
  }

  @Test
  void nativeTypesOfEsriFieldTypes() throws Exception {
    // Each row holds a field type name, an optional SQL type hint and the data_type the server
    // reports. The hint can change the result: Integer with BIGINT gives bigint, and GlobalID with
    // VARCHAR gives character varying instead of uuid.
    String[][] expected = {
      {"esriFieldTypeSmallInteger", null, "smallint"}, {"esriFieldTypeInteger", null, "integer"},
      {"esriFieldTypeInteger", "BIGINT", "bigint"}, {"esriFieldTypeInteger", "INTEGER", "integer"},
      {"esriFieldTypeSingle", null, "real"}, {"esriFieldTypeDouble", null, "double precision"},
      {"esriFieldTypeString", null, "character varying"}, {"esriFieldTypeDate", null, "timestamp without time zone"},
      {"esriFieldTypeOID", null, "integer"}, {"esriFieldTypeGeometry", null, "bytea"}, {"esriFieldTypeBlob", null, "bytea"},
      {"esriFieldTypeGUID", null, "uuid"}, {"esriFieldTypeGlobalID", null, "uuid"},
      {"esriFieldTypeGlobalID", "VARCHAR", "character varying"}, {"esriFieldTypeXML", null, "xml"}};
    StringBuilder columns = new StringBuilder();
    for (int i = 0; i < expected.length; i++) {
      // Builds "c0 smallint, c1 integer, ...", with a comma before every column but the first.
      columns.append(i == 0 ? "" : ", ").append("c").append(i).append(' ')
        .append(dialect.getNativeTypeName(expected[i][0], expected[i][1]));
    }
    // Creating the table proves every mapped name is a valid PostgreSQL type.
    st.execute("CREATE TABLE plain (" + columns + ")");
    List<String> types = strings("SELECT data_type FROM information_schema.columns WHERE table_name = 'plain' ORDER BY ordinal_position");
    for (int i = 0; i < expected.length; i++) {
      assertEquals(expected[i][2], types.get(i), expected[i][0] + " " + expected[i][1]);
    }
    // An unsupported type and an unknown name both raise IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> dialect.getNativeTypeName("esriFieldTypeRaster", null));
    assertThrows(IllegalArgumentException.class, () -> dialect.getNativeTypeName("esriFieldTypeCircle", null));
  }

  @Test
  void statisticsFunctionsAndTheirTypes() throws Exception {
    // Covers upper-case input (SUM), the alias mean and percentile_cont, which needs ordered-set
    // syntax.
    String[][] statistics = {{"count", "pop"}, {"SUM", "pop"}, {"sum", "big"}, {"sum", "area"}, {"min", "name"},
      {"max", "area"}, {"avg", "pop"}, {"avg", "area"}, {"mean", "area"}, {"stddev", "pop"}, {"stddev", "area"},
      {"var", "pop"}, {"var", "area"}, {"percentile_cont", "pop"}};
    for (String[] statistic : statistics) {
      String function = dialect.getStatisticsFunctionName(statistic[0]);
      // Gives e.g. percentile_cont(0.5) WITHIN GROUP (ORDER BY pop) or sum(pop).
      String call = function.startsWith("percentile") ? function + "(0.5) WITHIN GROUP (ORDER BY " + statistic[1] + ")"
        : function + "(" + statistic[1] + ")";
      // PostgreSQL folds unquoted names to lower case, so metadata is looked up by the lower-case
      // column name.
      try (ResultSet column = conn.getMetaData().getColumns(null, null, "parcels", statistic[1].toLowerCase());
           ResultSet rs = st.executeQuery("SELECT " + call + " FROM parcels")) {
        assertTrue(column.next());
        // mean is only checked to map to avg; continue still closes both result sets.
        if (statistic[0].equals("mean")) {
          assertEquals("avg", function);
          continue;
        }
        // The reported sqlType must equal the server's result type, e.g. sum of integer pop comes
        // back as bigint in PostgreSQL.
        JSONObject type = dialect.getStatisticsFunctionType(statistic[0], column.getInt("DATA_TYPE"));
        assertEquals(rs.getMetaData().getColumnType(1), type.getInt("sqlType"), call);
        assertTrue(type.getString("type").startsWith("esriFieldType"), call);
      }
    }
    assertEquals("variance", dialect.getStatisticsFunctionName("var"));
    assertEquals("percentile_disc", dialect.getStatisticsFunctionName("percentile_disc"));
    assertEquals("esriFieldTypeString", dialect.getStatisticsFunctionType("min", Types.VARCHAR).getString("type"));
    // avg of an integer column maps to Double.
    assertEquals("esriFieldTypeDouble", dialect.getStatisticsFunctionType("avg", Types.INTEGER).getString("type"));

    // The rejected name comes back in the message with its markup HTML-escaped, alongside the
    // unsupported-statistic code.
    JavaSDSException e = assertThrows(JavaSDSException.class, () -> dialect.getStatisticsFunctionName("<b>median</b>"));
    assertEquals(SDSErrorCodes.UNSUPPORTED_STATISTIC_OPERATION.getCode(), e.getCode());
    assertEquals("The statistic type '&lt;b&gt;median&lt;/b&gt;' is not supported.", e.getMessage());
    assertThrows(JavaSDSException.class, () -> dialect.getStatisticsFunctionType("median", Types.INTEGER));
  }

  @Test
  void standardSqlBuilders() throws Exception {
    // All four builders must come out set to LENIENT.
    assertEquals(DatetimeParseStyle.LENIENT, dialect.getStandardSqlValidatorBuilder().getDatetimeParseStyle());
    assertEquals(DatetimeParseStyle.LENIENT, dialect.getStandardSqlDatatypeValidatorBuilder().getDatetimeParseStyle());
    assertEquals(DatetimeParseStyle.LENIENT, dialect.getStandardSqlLiteralEvaluatorBuilder().getDatetimeParseStyle());
    assertEquals(DatetimeParseStyle.LENIENT, dialect.getStandardSqlTranslatorBuilder().getDatetimeParseStyle());

    // Qualifier p prefixes each column. The translator writes LOWER (, splits -1 into - 1 and
    // keeps the doubled quote.
    String where = dialect.getStandardSqlTranslatorBuilder().setQualifier("p").build().translate(new StandardSqlParsedText(
      "(name LIKE 'A%' OR LOWER(name) IN ('beta', 'it''s')) AND pop BETWEEN 5 AND 25 AND NOT shape IS NOT NULL and area <> -1"));
    assertEquals("(p.name LIKE 'A%' OR LOWER (p.name) IN ('beta', 'it''s')) AND p.pop BETWEEN 5 AND 25"
      + " AND NOT p.shape IS NOT NULL and p.area <> - 1", where);
    // Alpha passes by LIKE with pop 10 and beta by LOWER with pop 20. Gamma fails both, and every
    // shape is NULL.
    assertEquals(List.of("1", "2"), strings("SELECT p.OBJECTID FROM parcels p WHERE " + where + " ORDER BY 1"));

    where = dialect.getStandardSqlTranslatorBuilder().build().translate(new StandardSqlParsedText(
      "LOG(100) > 4 AND TRUNCATE(area, 0) = 2 AND ROUND(area, 0) = 3 AND MOD(area, 2) = 0.5 AND MOD(pop, 7) = 6"));
    // Only row 2 (area 2.5, pop 20) passes: truncate 2, round 3, 2.5 mod 2 = 0.5, 20 mod 7 = 6.
    // Rows 1 and 3 truncate to 1 and 4. LOG(100) > 4 holds only if LOG is the natural log (about
    // 4.6); a base-10 log gives 2.
    assertEquals(List.of("2"), strings("SELECT OBJECTID FROM parcels WHERE " + where));
  }
}
