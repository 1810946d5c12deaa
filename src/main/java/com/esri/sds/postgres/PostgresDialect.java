package com.esri.sds.postgres;

import com.esri.sds.BaseRelationalDialect;
import com.esri.sds.SpatialDialect;
import com.esri.sds.postgres.parser.DatatypeValidatorPostgres;
import com.esri.sds.postgres.parser.TranslatorPostgres;
import com.esri.sds.util.JavaSDSException;
import com.esri.sds.util.SDSErrorCodes;
import com.esri.sds.util.SQLUtil;
import com.esri.sds.util.XSSPrevention;
import com.esri.standardsql.DatetimeParseStyle;
import com.esri.standardsql.datatyping.DatatypeValidatorBuilder;
import com.esri.standardsql.evaluation.LiteralEvaluatorBase;
import com.esri.standardsql.evaluation.LiteralEvaluatorBuilder;
import com.esri.standardsql.translation.TranslatorBuilder;
import com.esri.standardsql.validation.ValidatorBase;
import com.esri.standardsql.validation.ValidatorBuilder;

import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.logging.Logger;

import org.json.JSONObject;

public abstract class PostgresDialect extends BaseRelationalDialect implements SpatialDialect {
  private static Logger logger;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] strings = new String[110];
    int count = 0;
    // Two packed blocks; each entry after the first of a block is preceded by its length
    String packed = "\u00b2\u00fc\u00e6a\u00b0\u00ff\u0082\u00b3\u00c021y\u00a5\u00ab\u00d5\u0095b\u008c\u00e0\u007f\u00f6\u0098\u0018\u00cb3\u00f0\u0081\u00bcK\u0013Zbe\u00a8\u00c1r\u00dd\u00fc\u0009\u0012\u00f6b\u00a2k\u009e\u00b2Zy\u00e9\u00ba\u00ddO&\u00a6\u00f8\u008ft\u00e4\u00dbg?g\u00d0X\u00cf\u001a\u00c7My\u00c2\u00db\u00bd\u00e6e\u00d8\u0014v\u001f\u0094\u00cb\u00c7\u0002\u008e\u00154 !\u00ddM\u00ec\u00e0x\u000c\u00bc\u00f9\r\u0003]\u0016\u00b5\u0014\u00df\u00b2tS\u0018\u0010`\u00c7.y%m\u00c0\u0012R\u00d9\u00b8\u00d7WT\u0018*\u00b8\u009f0\"\u00f6S[\u00c0\u00ba\u00fc\u00cd\u00db\u007f\u00bf\u00b0\u00e6\u00e5\u0098\u0017Vy/\u009d\u0004k\u00af]9\u0004\u00ae\u00aa\u00bc\u0081\u0010\u00c8\u00fc\u00b0\u000eM\u00dd\u00e0\u00ef\u00c5\u00d2\u0096\u0016\u00f9g\u00a0I\u000ce\u001a\u00ee\u00f3d\u00af\u00b0i\u0081\u00aa\u0002?\u0003\u00c8\u00886\u00aaH\u0010X\n\u00da\u0089N\u00fd \u008f\u00df\u00a4b\u0086\u00e1\u00c0i\u0002eN\u0008m\u0005\u00f2\u00024\u0087\u007f\u00d6\u00d3\u0007\u00ee\u00f7\u00eb\"\"A\u0086\u00b5s\u00a1_\u00bb\u00fe\u0003+\u00e6\u0006\u0096\u00b4\u00f5_\u0002Q|q\u00e41\u00d9\u009cd-\u00e1\u00a2\u00d8\u0005\u0098\u008e\u00d4\u00e0\u00af\u0019,\u00dc^\u00b6\u00f8^^\u00d5\u00ea<\u0019N\u00e7^\u00ef\u0000\u0007\u0015\u0003\u009ci7-\u00c1AY L@\u00c5e\u007f\u00d1\u00c8\u0099\u00e9\u00f9\u00b4\u00a64ic\n\\\u0087\u00c4<\u00cf\u001e\u008f\u00d9\u00ce\u00ea\u00c1\u00c1|\u00bf\u0017\u00feX2~\u00e1zw^\u00daf\u0087\u00e7\u00ae\u00b9\u00fb\u00f9_/\u00a9\u0087/\u00cf4\u00e1\u001ax\u00c4\u0097\u0091H\u00df|\\E\u00d193\u0098\u0014X\u0003@\u001a\u0016\u0006\u000b\u0008,\u00ee\u00e4\u0014\u0009\u009fcP<Um^\u00d7y\u0013:\u0018\u00c8\u0006\u008f\u00ba\u0092\u0092p\u00d3\u00ee8\u00b9\u00a3r\u0090C\u001b\u000c\u001f\u00f3\u00d7\u00e6YY\u00d3\u00b6\u009f\u00ab\u009a\u009e\r\u001b\u00c9\u00f6<\u00ca{\u0081H%\u00dbO\u00ab{\u0091\u0094\u00f6_\u00c0\u00f1\u0007I\u00e0\u00e2\u0017\u00dd\u00df\u00b5\u001c\"\u00fe\u0005\u0006\u00ca.\u00da\u00c7\u00d0\u008c\u0007\u0085\u00a4\u0090A\u0004WT\u00f6\u000c\r\u00c6\u00c9\u0082\u00da\u00829\u00e2\u0003\u0001\u00de>\u000e\u0005|\u00da\\`?\u0086\u00a67\u00c5r\u00des\u00d5\u0008)\u00c2m\u0085`o\u000b0\u0003\u0007\u0093\u00a4\rf\u0012\u0019\u00d5t\u00d2\u0083G\u00c70\u0095\u0080c\u0004\u0091\u00d7\u008c\u00b8\u000c\u00e1\u0098hO\r1B\u00ac4)F\r\u0011\u00a7\u0095{\u00b7\u00f9\u008c\\T\u00a9\u000b\u00d5#\u00de\u00d0\u0093\u00f0\u00c5\u0007&\u008dK\u00db\u001d\u0000\u00d5\u000c\u0002\u00841+\u00e4fz6\u00a5\u00fd\u00d0/\u0001S\u000b\u00e1D\u008b\u00b1\u001bo\u008e\u009c{\u00e8\u00fb\u0009Ek\u000f9\u00ba\u00c9\u00a7GB\u0010wGH\u00a0\u00a7\u00dc\u00ac\u00d6\u0086\u00cf?\u0083<-\u00f6\u0002\"S<cv\u000cTE\u0002\u00bbQI#\u00e8\u00f8\u0099\u0086\u0094\u00c1S\u0083m\u00f6E\u0019Q~\u00b9\u00bb\u00cf\u0091\u00fa\u00ea\u00a5c\u0011\u00e5q3+\u00f0\u001f}&\u008dEQ\u00eaN\u00ef\u008c\u00ca\u008d\u0008\u00e6\u00ef\u001dlrE[d\u0007\u00bb\u00c5.A\u0000\u00cf\u00c8\u000f1v\u001e\u0015v\u0094\u00fb\u00b5f\u00a3\u00035\u00ea\u00b5\u0097\u0005\u00e15i\u00ba\u000c G\u00fa0\u00ac\u00ea 0\u00a4-A\u0094\u0006\u00b9\u00e0\u00ca+\u0012\u00aePH\u00e7kN\u00d94\u001a\u009d\u00ae\u00c2\u007f#{\u0005\u000b\u0083/\u00ed\u00a6\u00068\u0084J\u007f(&\u0007\u00cb\u00a1\u0083o\u00cc\u00d0\u00028\u009aA\u0007t\u00e0S\u00ff[\u0093\u000e\u00a9\u0003\u00ed$1p\u00df%a\u009b\u00f0,\u001bG\u00feK\u00c8X\u0096\u001e\u00af^G\u00fd>\u00fa\u0094\u00c3\u00b5:#\u00b7Dg\u00b8\"\u00a3\u00c0c\u00b4d\u001f\u007f\u00d1\u00fb6\u000f\u00d11\u0002\u00fd\u00f5\u0089\u008b\u0016h\u00d7\u00c2\u00bc\u00d4~\u0081\u000fj\u001f\u000f\u00faY\u00ba)LF\u00f2\u00f9\u000b\ns\u00e5\u00109\u0019\u0081k\u009e\u00a5\u008b\u00f9b*\u00a3?\u00be\u00a8\u0084\u00f5\u0003\u0093*6\u0004\u00a2\u00a3\u00d2\u00ba\u000c\u00ef\u00d1\u00f4\u00cb\u00fe\u00e3\u001b\u00f4p\u008f0\u00f8\n\u0008\u0010\u0001\u0096\u00c8|\u00d4\u00014\u00d5\u0010\u00c5\u0086\u00f9\u0009U\u00cf)\u00a4\u00eb{\u00b1\u0082\u00fa\u000c\u00d7\u00c8\u0007l\u0095\u00c8\u00c8m\u00e0\u0016\u0002:t\u0014\u0017\u0013\u00b8JB2>\u0013\"\u00e0\u00e3\u00c5\u0015\u00ef\u00eb\u0018m\u00b0\u00d5\u008c\u0019\u0014\u00b6\r\u00d37\u0000\u0085\u00c5\u00929\u00b2e2\u0009\u000f\u00f6y\u008ek\u0009\u00f1\n,\u00d9\r\u00077\u00b7\u0018\u00a9\u00bb\u000c\u00e8\u0003{\u00ba\u00e3\u0007TO\u008e^\u00a00e\u0014\u00a5d;\u0089\u00f1K]\u00ac\u0089\u0014\u00d1\u00c0^\u00a7\u0081o\u00c2\u0001\u0018\u008e\u000f\u0008\u00d59a\u0092\u001agd\u00f5\u0099qu\u00a2GO\u0011#>\u00eb\u00c2\u00eb\"\u001e\u0081\u00e1\u00b1\u00dct\u00ff?\u008e\u008e^\u0015\u00d7\u0098u\u00168\u00b8d\u00d2\u00ae\u00db59\u00c2\u0096\u0010\u009d\u00b5!\u0018w.\u0005$\u0017\u00ea\u00a0*\n\\\u000f\u00ccx\u008d\u008d\u00f4\u0010z\u00c8\u000c\u00ee\r\u0083\u008d!\u00ce2\u00a2E\u00b5Er\u000fA\u00ffy\u00f7\u00fe6\u00ca\n\u00b0q\u00cd{ }\u00a0\u000btEp\u00f7\u00b6\u00c7Ip\u00a9/8\u000c\u007f\u009e\u00e6\"\u00bc\u00deSSy{\u0011f2\u001euL\u00ab\u001f\u000f\u0080$2\u0005\u00a6\u00e2\u00b0\u00f8S\u00fbgv\u0088p\u00cc\u00b4r\u00d1t\u0001{!\u00d3\u00c6\u00e5\u00b8\\\u00b6Z\u00a5-\n\u0089\u00a3`\u00b7\u00c8\u008fW\u0008\u00e89\r\u00bf\u0008\u00d2\u001c\u009e\u00ca\u00d3\u0012\u0098)\u0013\u0017\u00c5m\u00bd;\u00cd\u0004|\u00a2\u000e\u00b4\u0083\u00f2\u00d5\u0013bu\u00f2\u00ac\u0007a/(Rt\u00b1\u00ff\u0010ub!I\u00b2S5\u00af\u0084tp\u00ccj  i\u0003\u00057^\u0015?\u00d9h>\u009b\u00bd\u0010r \u00cf\u00e4\u00bb\u00f8\u00c6^\u0097[d3`m\u0004\u00d0\u000bE\u00ee\u0003 ~\u0088\u0015\u0003\u00ee!\u0004NnJ\u00b1\u00a0\u00ee*q\u00ab\u00c4\u0002W\u00fe\u00ed\u00f2\u00bfP\u0003\u00f3=\u00e4\u000cOX\u00b7'\u00a7\u009b\u00e2\u0008N\u00f2\u0006\u00dd\u0005\u0000QN\u00b7\u008a\u0009\u00fdS\u0018>X)\u00fb[\u00c9\rli\u00d7\u0005\u00af\u00db\u00832\u0095V\u0001\u00b2\u00ba\u0006\u0080ci4 \u00e5\u0008y\u0095\u00d1\u00e7\u008b\u0081\u00d7\u001b\u000fB\u00bbp\u00ac\u00bb\u00a3BSQ\u007f\u00e5\u00ae6\u00c6\u000c\u0003\u0015O\\*\u00e6\u000f\u009d8\u00d9\u00e9\u00b8~\u00db\u00da\u00f5lg\u00e6\u0097AU\u0088\u0016\u00ee\u00df\u0014\u00e1\u009c\u0090\u00af\u0098\u001a\u00df\u00d19\\)\u00d3\u00b5\u00cc\u0093Jm7\u00c4Z\rU\u008d\u00f0\u0099KH\u001f]\u0009\u0003u\u00c3\u001c\u0010;\u00ab\u00e8p\u008bt\u0012K`\u00e8\u00ec_\u00f9EV8\u000c0\u0004\u00fc\u00db#F\u00ffdZ\u00a0{B\u001c\u0018\u0013B\u00bb\"\u0099\u00c71sRs^*\u00eb\u0090km\u00b9\u00b1\u00b1\u00e5q\u00d4ty\\M9\u0004\u00f9n\u00aa\u001b\u0007O\u00b4\u00ac\u00ec\u00e1d\u0087\u0002*\u00f8\u0013u0!\u0003\u00b2\u001a5\u0086\u0084Qphj\u00a8\u001d\u00d1\u0004\u0019O\u0013_.K\u00d8}_\u008f>\u00dc\u0095\u0006\u0011\u00d7\u0013uw\u00dan\u00b3\u00048\u00ba\u0081\u0099\u0005\r\u00c9\u00cf{\u008e\u0013c\u008a\u00e3T\u00ea\u00f0>\u00db\u00e5\u00fa\\\u001d\u00ef\u0011\u00b6\u0014\u0002D\u00e7\u0008\u00c9\u0097oc\u00dc\u00f0~>\u0006$p\u00f9R6-\u001f_&sg\u00eb\u0014\u00e0ga\u0085\u00c7\u00ee0\u00b5\u0093\u00b3f\u008a\u0014v\u0097\u001c\u0019S\u00b1\u008e\u00cd\u0015t\u00bc\u0094\u0017\u000b\u00b4\u00c1*\u00bd\u00c6\u00d3\u008c\u0013\u00f2\u008c\u00c6\u00dar\u00fb\u000ec\u001dAh\u00fdj\u0003\u0013nrBK\u00de\u0013\u00b8\u00a75uF\u00ec\u00ac/\u00de\u00d3\u000f\u00bcF\u0003\u009a=A\u000c\u00e1\u00bd\u00c6\u00ecd\u00a0\u0017\u00b8G;\u00d81\u0003%!>";
    int packedLength = packed.length();
    int entryLength = 'K';
    int pos = -1;
    boolean lastBlock = false;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + entryLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 67;
            break;
          case 1:
            mask = 3;
            break;
          case 2:
            mask = 92;
            break;
          case 3:
            mask = 17;
            break;
          case 4:
            mask = 103;
            break;
          case 5:
            mask = 117;
            break;
          default:
            mask = 100;
            break;
        }
        chars[j] ^= mask;
        j++;
      } while (j < chars.length);
      strings[count++] = new String(chars).intern();
      pos += entryLength;
      if (pos < packedLength) {
        entryLength = packed.charAt(pos);
        continue;
      }
      if (lastBlock)
        break;
      lastBlock = true;
      packed = "\u0004\u007f>\u00ad\u0008\u0008\u00b9\u00c0\u00a6\u00c9\u001c,O";
      packedLength = packed.length();
      entryLength = 4;
      pos = -1;
    }
    encodedStrings = strings;
    decodedStrings = new String[110];
    logger = Logger.getLogger(PostgresDialect.class.getName());
  }

  @Override
  public String getTrueValue() {
    return decodeString(-25092, 23617);
  }

  @Override
  public String getLimitClause(int resultRecordCount) {
    return decodeString(-25162, -18683) + resultRecordCount;
  }

  @Override
  public String getOffsetClause(int offset) {
    return decodeString(-25103, -14699) + offset;
  }

  @Override
  public String formNextSequenceIdStatement(String sequenceName) throws SQLException {
    return decodeString(-25177, -4348) + sequenceName + decodeString(-25183, 12593);
  }

  @Override
  public Object getNextSequenceId(PreparedStatement nextSequenceIdStmt, int primaryKeyFieldType) throws SQLException {
    Object ret = null;
    ResultSet result = nextSequenceIdStmt.executeQuery();
    if (result.next())
      ret = SQLUtil.getValue(result, 1, primaryKeyFieldType);
    return ret;
  }

  @Override
  public String formNextFunctionIdStatement(String function) throws SQLException {
    return decodeString(-25180, 11826) + function + "()}";
  }

  @Override
  public Object getNextFunctionId(CallableStatement nextSequenceIdStmt, int fieldType) throws SQLException {
    nextSequenceIdStmt.registerOutParameter(1, fieldType);
    nextSequenceIdStmt.execute();
    return SQLUtil.getValue(nextSequenceIdStmt, 1, fieldType);
  }

  @Override
  public Blob setGeometry(Connection conn, PreparedStatement ps, int position, byte[] geometryBytes) throws SQLException {
    ps.setBytes(position, geometryBytes);
    return null;
  }

  @Override
  public void setNullGeometry(Connection conn, PreparedStatement ps, int position) throws SQLException {
    ps.setNull(position, Types.OTHER);
  }

  @Override
  public PreparedStatement formGetTotalRelationSize(Connection conn) throws SQLException {
    return conn.prepareStatement(decodeString(-25150, -9850));
  }

  @Override
  public void enableAttachments(Connection conn, String tableName, String owner) throws SQLException {
    Statement statement = null;
    ResultSet result = null;
    try {
      String attachTable = tableName + decodeString(-25096, -6378);
      statement = conn.createStatement();
      result = statement.executeQuery(decodeString(-25138, -30147) + attachTable + "') IS NOT NULL");

      // attachments not enabled
      if (!result.next()) {
        String query = decodeString(-25139, -6561) + attachTable + decodeString(-25185, -21348);
        statement.addBatch(query);
        logger.finer(query);
        
        query = decodeString(-25179, -26907) + attachTable + decodeString(-25174, -12084) + owner;
        statement.addBatch(query);
        logger.finer(query);
        
        query = decodeString(-25199, -10468) + attachTable + decodeString(-25122, -8651) + owner;
        statement.addBatch(query);
        logger.finer(query);
        
        query = decodeString(-25210, -4408) + attachTable + decodeString(-25187, 10447);
        statement.addBatch(query);
        logger.finer(query);
        
        query = decodeString(-25184, -14950) + attachTable + decodeString(-25211, -29907) + attachTable + decodeString(-25132, 20381);
        statement.addBatch(query);
        logger.finer(query);
        
        query = decodeString(-25145, 10075) + attachTable + decodeString(-25136, 14769) + attachTable + decodeString(-25159, 17690);
        statement.addBatch(query);
        logger.finer(query);
        
        query = decodeString(-25165, -119) + attachTable + decodeString(-25153, 23634) + attachTable + decodeString(-25195, 1867);
        statement.addBatch(query);
        logger.finer(query);
        
        statement.executeBatch();
      }
    } catch (SQLException e) {
      throw e;
    } finally {
      try {
        if (result != null)
          result.close();
      } catch (SQLException e) {
        throw e;
      }
      try {
        if (statement != null)
          statement.close();
      } catch (SQLException e) {
        throw e;
      }
    }
  }

  @Override
  public void disableAttachments(Connection conn, String tableName, String owner) throws SQLException {
    Statement statement = null;
    ResultSet result = null;
    try {
      String attachTable = tableName + decodeString(-25161, 17290);
      statement = conn.createStatement();
      String query = decodeString(-25212, -24807) + attachTable + "') IS NOT NULL";
      logger.finer(query);
      result = statement.executeQuery(query);

      // attachments are enabled
      if (result.next()) {
        query = decodeString(-25208, -32687) + attachTable;
        logger.finer(query);
        statement.executeUpdate(query);
      }
    } catch (SQLException e) {
      throw e;
    } finally {
      try {
        if (result != null)
          result.close();
      } catch (SQLException e) {
        throw e;
      }
      try {
        if (statement != null)
          statement.close();
      } catch (SQLException e) {
        throw e;
      }
    }
  }

  @Override
  public void addGlobalColumn(Connection conn, String tableName, String globalIdFieldName) throws SQLException {
    Statement statement = null;
    Statement stmt = null;
    ResultSet result = null;
    try {
      statement = conn.createStatement();
      statement.addBatch(decodeString(-25130, -2141) + tableName + decodeString(-25203, 17901) + globalIdFieldName + decodeString(-25202, -28673));

      // Find all ObjectIDs
      stmt = conn.createStatement();
      result = stmt.executeQuery(decodeString(-25128, 9616) + tableName);
      while (result.next()) {
        int objectId = result.getInt(1);
        String uuid = generateUUID();
        statement.addBatch(decodeString(-25201, 11390) + tableName + decodeString(-25168, -12051) + globalIdFieldName + decodeString(-25200, 7572) + uuid + decodeString(-25099, 12639) + objectId + "");
      }
      result.close();

      statement.addBatch(decodeString(-25196, -20264) + tableName + decodeString(-25213, 30876) + tableName + decodeString(-25141, -16073) + globalIdFieldName + decodeString(-25207, 7223));
      statement.executeBatch();
    } catch (SQLException e) {
      throw e;
    } finally {
      try {
        if (statement != null)
          statement.close();
      } catch (SQLException e) {
        throw e;
      }
      try {
        if (stmt != null)
          stmt.close();
      } catch (SQLException e) {
        throw e;
      }
    }
  }

  @Override
  public void addEditorTrackingColumns(Connection conn, String tableName) throws Exception {
    Statement statement = null;
    try {
      statement = conn.createStatement();

      String pattern = decodeString(-25163, 29007);
      String query = MessageFormat.format(pattern, tableName, decodeString(-25126, 1098), decodeString(-25089, 27231));
      logger.finer(query);
      statement.addBatch(query);

      query = MessageFormat.format(pattern, tableName, decodeString(-25131, -946), decodeString(-25148, -17267));
      logger.finer(query);
      statement.addBatch(query);

      query = MessageFormat.format(pattern, tableName, decodeString(-25160, 14033), decodeString(-25137, 15387));
      logger.finer(query);
      statement.addBatch(query);

      query = MessageFormat.format(pattern, tableName, decodeString(-25206, 15214), decodeString(-25205, -3806));
      logger.finer(query);
      statement.addBatch(query);

      statement.executeBatch();
    } catch (SQLException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if (statement != null)
          statement.close();
      } catch (SQLException e) {
        throw e;
      }
    }
  }

  @Override
  public String getNativeTypeName(String esriFieldTypeName, String sqlType) throws Exception {
    String type = null;
    if (esriFieldTypeName.equals(decodeString(-25181, -27648))) {
      type = decodeString(-25215, -5802);
    } else if (esriFieldTypeName.equals(decodeString(-25133, 14516))) {
      type = decodeString(-25197, 21543);
    } else if (esriFieldTypeName.equals(decodeString(-25091, 13177))) {
      type = decodeString(-25198, -14040);
    } else if (esriFieldTypeName.equals(decodeString(-25142, -29794))) {
      type = decodeString(-25182, 20348);
    } else if (esriFieldTypeName.equals(decodeString(-25204, 15062))) {
      type = decodeString(-25097, -24551);
    } else if (esriFieldTypeName.equals(decodeString(-25164, -27562))) {
      type = decodeString(-25192, 24831);
    } else if (esriFieldTypeName.equals(decodeString(-25194, -22562))) {
      if (sqlType != null && !sqlType.isEmpty()) {
        if (sqlType.equals(decodeString(-25146, -17902)))
          type = decodeString(-25104, -15699);
        else
          type = decodeString(-25134, -3333);
      } else {
        type = decodeString(-25172, 3176);
      }
    } else if (esriFieldTypeName.equals(decodeString(-25123, 23966))) {
      type = decodeString(-25172, 3176);
    } else if (esriFieldTypeName.equals(decodeString(-25189, 15343))) {
      throw new IllegalArgumentException(decodeString(-25135, -19739));
    } else if (esriFieldTypeName.equals(decodeString(-25121, 20672))) {
      type = decodeString(-25173, 5549);
    } else if (esriFieldTypeName.equals(decodeString(-25175, -19863))) {
      type = decodeString(-25100, -30261);
    } else if (esriFieldTypeName.equals(decodeString(-25176, 27765))) {
      if (sqlType != null && !sqlType.isEmpty()) {
        if (sqlType.equals(decodeString(-25156, -263)))
          type = decodeString(-25129, -5114);
        else
          type = decodeString(-25158, -27051);
      } else {
          type = decodeString(-25158, -27051);
      }
    } else if (esriFieldTypeName.equals(decodeString(-25140, -30004))) {
      type = decodeString(-25188, 7980);
    } else {
      throw new IllegalArgumentException(decodeString(-25102, -9698));
    }
    return type;
  }

  @Override
  public String getStatisticsFunctionName(String name) {
    String postgresFcn;
    if (name.equalsIgnoreCase(decodeString(-25147, -23674)))
      postgresFcn = decodeString(-25147, -23674);
    else if (name.equalsIgnoreCase(decodeString(-25216, -30759)))
      postgresFcn = decodeString(-25216, -30759);
    else if (name.equalsIgnoreCase(decodeString(-25125, 4246)))
      postgresFcn = decodeString(-25125, 4246);
    else if (name.equalsIgnoreCase(decodeString(-25171, 5008)))
      postgresFcn = decodeString(-25171, 5008);
    else if (name.equalsIgnoreCase(decodeString(-25193, 22644)))
      postgresFcn = decodeString(-25193, 22644);
    else if (name.equalsIgnoreCase(decodeString(-25155, -20283)))
      postgresFcn = decodeString(-25155, -20283);
    else if (name.equalsIgnoreCase(decodeString(-25149, 29285)))
      postgresFcn = decodeString(-25151, -12251);
    else if (name.equalsIgnoreCase(decodeString(-25154, 3223)))
      postgresFcn = decodeString(-25154, 3223);
    else if (name.equalsIgnoreCase(decodeString(-25152, 9143)))
      postgresFcn = decodeString(-25152, 9143);
    else if (name.equalsIgnoreCase(decodeString(-25143, -26778)))
      postgresFcn = decodeString(-25186, -21602);
    else
      throw new JavaSDSException(SDSErrorCodes.UNSUPPORTED_STATISTIC_OPERATION.getCode(), MessageFormat.format(rb.getString(decodeString(-25101, -28819)), XSSPrevention.sanitize(name, false)), null);
    return postgresFcn;
  }

  @Override
  public JSONObject getStatisticsFunctionType(String name, int onStatisticsFieldType) {
    JSONObject ret = new JSONObject();
    if (name.equalsIgnoreCase(decodeString(-25166, -4052))) {
      ret.put(decodeString(-25178, -10677), Types.BIGINT);
      ret.put(decodeString(-25095, -9977), decodeString(-25169, -11197));
    } else if (name.equalsIgnoreCase(decodeString(-25157, -13550)) &&
        (onStatisticsFieldType == Types.SMALLINT || onStatisticsFieldType == Types.INTEGER)) {
      ret.put(decodeString(-25144, -24230), Types.BIGINT);
      ret.put(decodeString(-25214, 18240), decodeString(-25194, -22562));
    } else if (name.equalsIgnoreCase(decodeString(-25157, -13550)) && onStatisticsFieldType == Types.BIGINT) {
      ret.put(decodeString(-25144, -24230), Types.NUMERIC);
      ret.put(decodeString(-25214, 18240), decodeString(-25194, -22562));
    } else if (name.equalsIgnoreCase(decodeString(-25157, -13550)) &&
        (onStatisticsFieldType == Types.REAL || onStatisticsFieldType == Types.DOUBLE)) {
      ret.put(decodeString(-25144, -24230), Types.DOUBLE);
      ret.put(decodeString(-25214, 18240), decodeString(-25098, -25626));
    } else if (name.equalsIgnoreCase(decodeString(-25157, -13550))) {
      ret.put(decodeString(-25144, -24230), onStatisticsFieldType);
      ret.put(decodeString(-25214, 18240), SQLUtil.getEsriFieldTypeName(onStatisticsFieldType));
    } else if (name.equalsIgnoreCase(decodeString(-25090, 7388))) {
      ret.put(decodeString(-25144, -24230), onStatisticsFieldType);
      ret.put(decodeString(-25214, 18240), SQLUtil.getEsriFieldTypeName(onStatisticsFieldType));
    } else if (name.equalsIgnoreCase(decodeString(-25127, 31340))) {
      ret.put(decodeString(-25144, -24230), onStatisticsFieldType);
      ret.put(decodeString(-25214, 18240), SQLUtil.getEsriFieldTypeName(onStatisticsFieldType));
    } else if (name.equalsIgnoreCase(decodeString(-25209, -31235)) &&
        (onStatisticsFieldType == Types.SMALLINT || onStatisticsFieldType == Types.INTEGER || onStatisticsFieldType == Types.BIGINT)) {
      ret.put(decodeString(-25144, -24230), Types.NUMERIC);
      ret.put(decodeString(-25214, 18240), decodeString(-25091, 13177));
    } else if (name.equalsIgnoreCase(decodeString(-25209, -31235)) &&
        (onStatisticsFieldType == Types.REAL || onStatisticsFieldType == Types.DOUBLE)) {
      ret.put(decodeString(-25144, -24230), Types.DOUBLE);
      ret.put(decodeString(-25214, 18240), decodeString(-25091, 13177));
    } else if (name.equalsIgnoreCase(decodeString(-25209, -31235))) {
      ret.put(decodeString(-25144, -24230), onStatisticsFieldType);
      ret.put(decodeString(-25214, 18240), SQLUtil.getEsriFieldTypeName(onStatisticsFieldType));
    } else if (name.equalsIgnoreCase(decodeString(-25191, -32708)) &&
        (onStatisticsFieldType == Types.REAL || onStatisticsFieldType == Types.DOUBLE)) {
      ret.put(decodeString(-25144, -24230), Types.DOUBLE);
      ret.put(decodeString(-25214, 18240), decodeString(-25091, 13177));
    } else if (name.equalsIgnoreCase(decodeString(-25191, -32708))) {
      ret.put(decodeString(-25144, -24230), Types.NUMERIC);
      ret.put(decodeString(-25214, 18240), decodeString(-25091, 13177));
    } else if (name.equalsIgnoreCase(decodeString(-25124, 2532)) &&
        (onStatisticsFieldType == Types.REAL || onStatisticsFieldType == Types.DOUBLE)) {
      ret.put(decodeString(-25144, -24230), Types.DOUBLE);
      ret.put(decodeString(-25214, 18240), decodeString(-25091, 13177));
    } else if (name.equalsIgnoreCase(decodeString(-25124, 2532))) {
      ret.put(decodeString(-25144, -24230), Types.NUMERIC);
      ret.put(decodeString(-25214, 18240), decodeString(-25091, 13177));
    } else if (name.equalsIgnoreCase(decodeString(-25167, -1557))) {
      ret.put(decodeString(-25144, -24230), Types.DECIMAL);
      ret.put(decodeString(-25214, 18240), decodeString(-25091, 13177));
    } else if (name.equalsIgnoreCase(decodeString(-25170, -19139))) {
      ret.put(decodeString(-25144, -24230), Types.DOUBLE);
      ret.put(decodeString(-25214, 18240), decodeString(-25091, 13177));
    } else
      throw new JavaSDSException(SDSErrorCodes.UNSUPPORTED_STATISTIC_OPERATION.getCode(), MessageFormat.format(rb.getString(decodeString(-25190, 21406)), XSSPrevention.sanitize(name, false)), null);
    return ret;
  }

  @Override
  public ValidatorBuilder getStandardSqlValidatorBuilder() {
    return new ValidatorBase.Builder().setDatetimeParseStyle(DatetimeParseStyle.LENIENT);
  }

  @Override
  public DatatypeValidatorBuilder getStandardSqlDatatypeValidatorBuilder() {
    return new DatatypeValidatorPostgres.Builder().setDatetimeParseStyle(DatetimeParseStyle.LENIENT);
  }

  @Override
  public TranslatorBuilder<String> getStandardSqlTranslatorBuilder() {
    return new TranslatorPostgres.Builder().setDatetimeParseStyle(DatetimeParseStyle.LENIENT);
  }

  @Override
  public LiteralEvaluatorBuilder getStandardSqlLiteralEvaluatorBuilder() {
    return new LiteralEvaluatorBase.Builder().setDatetimeParseStyle(DatetimeParseStyle.LENIENT);
  }

    private static String decodeString(int id, int key) {
        int index = ((id ^ 0xffff9d95) & 0xFFFF);
        if (PostgresDialect.decodedStrings[index] == null) {
            char[] cryptBytes = PostgresDialect.encodedStrings[index].toCharArray();
            int seed;
            switch (cryptBytes[0] & 0x000000ff) {
                case 0:
                    seed = 242;
                    break;
                case 1:
                    seed = 70;
                    break;
                case 2:
                    seed = 123;
                    break;
                case 3:
                    seed = 60;
                    break;
                case 4:
                    seed = 73;
                    break;
                case 5:
                    seed = 220;
                    break;
                case 6:
                    seed = 208;
                    break;
                case 7:
                    seed = 240;
                    break;
                case 8:
                    seed = 39;
                    break;
                case 9:
                    seed = 179;
                    break;
                case 10:
                    seed = 216;
                    break;
                case 11:
                    seed = 113;
                    break;
                case 12:
                    seed = 219;
                    break;
                case 13:
                    seed = 171;
                    break;
                case 14:
                    seed = 164;
                    break;
                case 15:
                    seed = 20;
                    break;
                case 16:
                    seed = 254;
                    break;
                case 17:
                    seed = 210;
                    break;
                case 18:
                    seed = 127;
                    break;
                case 19:
                    seed = 244;
                    break;
                case 20:
                    seed = 186;
                    break;
                case 21:
                    seed = 51;
                    break;
                case 22:
                    seed = 10;
                    break;
                case 23:
                    seed = 234;
                    break;
                case 24:
                    seed = 25;
                    break;
                case 25:
                    seed = 88;
                    break;
                case 26:
                    seed = 165;
                    break;
                case 27:
                    seed = 133;
                    break;
                case 28:
                    seed = 36;
                    break;
                case 29:
                    seed = 93;
                    break;
                case 30:
                    seed = 245;
                    break;
                case 31:
                    seed = 141;
                    break;
                case 32:
                    seed = 161;
                    break;
                case 33:
                    seed = 64;
                    break;
                case 34:
                    seed = 176;
                    break;
                case 35:
                    seed = 119;
                    break;
                case 36:
                    seed = 97;
                    break;
                case 37:
                    seed = 34;
                    break;
                case 38:
                    seed = 201;
                    break;
                case 39:
                    seed = 115;
                    break;
                case 40:
                    seed = 140;
                    break;
                case 41:
                    seed = 17;
                    break;
                case 42:
                    seed = 224;
                    break;
                case 43:
                    seed = 104;
                    break;
                case 44:
                    seed = 28;
                    break;
                case 45:
                    seed = 49;
                    break;
                case 46:
                    seed = 106;
                    break;
                case 47:
                    seed = 239;
                    break;
                case 48:
                    seed = 151;
                    break;
                case 49:
                    seed = 137;
                    break;
                case 50:
                    seed = 202;
                    break;
                case 51:
                    seed = 71;
                    break;
                case 52:
                    seed = 22;
                    break;
                case 53:
                    seed = 98;
                    break;
                case 54:
                    seed = 75;
                    break;
                case 55:
                    seed = 197;
                    break;
                case 56:
                    seed = 59;
                    break;
                case 57:
                    seed = 5;
                    break;
                case 58:
                    seed = 217;
                    break;
                case 59:
                    seed = 204;
                    break;
                case 60:
                    seed = 38;
                    break;
                case 61:
                    seed = 41;
                    break;
                case 62:
                    seed = 190;
                    break;
                case 63:
                    seed = 79;
                    break;
                case 64:
                    seed = 125;
                    break;
                case 65:
                    seed = 158;
                    break;
                case 66:
                    seed = 218;
                    break;
                case 67:
                    seed = 102;
                    break;
                case 68:
                    seed = 162;
                    break;
                case 69:
                    seed = 52;
                    break;
                case 70:
                    seed = 180;
                    break;
                case 71:
                    seed = 212;
                    break;
                case 72:
                    seed = 1;
                    break;
                case 73:
                    seed = 58;
                    break;
                case 74:
                    seed = 13;
                    break;
                case 75:
                    seed = 2;
                    break;
                case 76:
                    seed = 110;
                    break;
                case 77:
                    seed = 215;
                    break;
                case 78:
                    seed = 237;
                    break;
                case 79:
                    seed = 213;
                    break;
                case 80:
                    seed = 67;
                    break;
                case 81:
                    seed = 228;
                    break;
                case 82:
                    seed = 116;
                    break;
                case 83:
                    seed = 48;
                    break;
                case 84:
                    seed = 131;
                    break;
                case 85:
                    seed = 65;
                    break;
                case 86:
                    seed = 69;
                    break;
                case 87:
                    seed = 206;
                    break;
                case 88:
                    seed = 32;
                    break;
                case 89:
                    seed = 35;
                    break;
                case 90:
                    seed = 182;
                    break;
                case 91:
                    seed = 53;
                    break;
                case 92:
                    seed = 84;
                    break;
                case 93:
                    seed = 173;
                    break;
                case 94:
                    seed = 40;
                    break;
                case 95:
                    seed = 247;
                    break;
                case 96:
                    seed = 100;
                    break;
                case 97:
                    seed = 231;
                    break;
                case 98:
                    seed = 81;
                    break;
                case 99:
                    seed = 94;
                    break;
                case 100:
                    seed = 72;
                    break;
                case 101:
                    seed = 78;
                    break;
                case 102:
                    seed = 209;
                    break;
                case 103:
                    seed = 168;
                    break;
                case 104:
                    seed = 14;
                    break;
                case 105:
                    seed = 238;
                    break;
                case 106:
                    seed = 61;
                    break;
                case 107:
                    seed = 236;
                    break;
                case 108:
                    seed = 56;
                    break;
                case 109:
                    seed = 15;
                    break;
                case 110:
                    seed = 44;
                    break;
                case 111:
                    seed = 33;
                    break;
                case 112:
                    seed = 249;
                    break;
                case 113:
                    seed = 62;
                    break;
                case 114:
                    seed = 233;
                    break;
                case 115:
                    seed = 246;
                    break;
                case 116:
                    seed = 122;
                    break;
                case 117:
                    seed = 99;
                    break;
                case 118:
                    seed = 251;
                    break;
                case 119:
                    seed = 108;
                    break;
                case 120:
                    seed = 175;
                    break;
                case 121:
                    seed = 211;
                    break;
                case 122:
                    seed = 187;
                    break;
                case 123:
                    seed = 189;
                    break;
                case 124:
                    seed = 167;
                    break;
                case 125:
                    seed = 9;
                    break;
                case 126:
                    seed = 155;
                    break;
                case 127:
                    seed = 146;
                    break;
                case 128:
                    seed = 170;
                    break;
                case 129:
                    seed = 232;
                    break;
                case 130:
                    seed = 105;
                    break;
                case 131:
                    seed = 214;
                    break;
                case 132:
                    seed = 159;
                    break;
                case 133:
                    seed = 83;
                    break;
                case 134:
                    seed = 47;
                    break;
                case 135:
                    seed = 29;
                    break;
                case 136:
                    seed = 27;
                    break;
                case 137:
                    seed = 82;
                    break;
                case 138:
                    seed = 235;
                    break;
                case 139:
                    seed = 57;
                    break;
                case 140:
                    seed = 172;
                    break;
                case 141:
                    seed = 166;
                    break;
                case 142:
                    seed = 124;
                    break;
                case 143:
                    seed = 156;
                    break;
                case 144:
                    seed = 12;
                    break;
                case 145:
                    seed = 227;
                    break;
                case 146:
                    seed = 181;
                    break;
                case 147:
                    seed = 130;
                    break;
                case 148:
                    seed = 132;
                    break;
                case 149:
                    seed = 74;
                    break;
                case 150:
                    seed = 42;
                    break;
                case 151:
                    seed = 18;
                    break;
                case 152:
                    seed = 112;
                    break;
                case 153:
                    seed = 198;
                    break;
                case 154:
                    seed = 24;
                    break;
                case 155:
                    seed = 252;
                    break;
                case 156:
                    seed = 229;
                    break;
                case 157:
                    seed = 26;
                    break;
                case 158:
                    seed = 153;
                    break;
                case 159:
                    seed = 222;
                    break;
                case 160:
                    seed = 142;
                    break;
                case 161:
                    seed = 134;
                    break;
                case 162:
                    seed = 107;
                    break;
                case 163:
                    seed = 63;
                    break;
                case 164:
                    seed = 117;
                    break;
                case 165:
                    seed = 144;
                    break;
                case 166:
                    seed = 147;
                    break;
                case 167:
                    seed = 95;
                    break;
                case 168:
                    seed = 103;
                    break;
                case 169:
                    seed = 55;
                    break;
                case 170:
                    seed = 86;
                    break;
                case 171:
                    seed = 255;
                    break;
                case 172:
                    seed = 248;
                    break;
                case 173:
                    seed = 128;
                    break;
                case 174:
                    seed = 188;
                    break;
                case 175:
                    seed = 126;
                    break;
                case 176:
                    seed = 185;
                    break;
                case 177:
                    seed = 16;
                    break;
                case 178:
                    seed = 21;
                    break;
                case 179:
                    seed = 54;
                    break;
                case 180:
                    seed = 178;
                    break;
                case 181:
                    seed = 148;
                    break;
                case 182:
                    seed = 90;
                    break;
                case 183:
                    seed = 253;
                    break;
                case 184:
                    seed = 169;
                    break;
                case 185:
                    seed = 177;
                    break;
                case 186:
                    seed = 143;
                    break;
                case 187:
                    seed = 200;
                    break;
                case 188:
                    seed = 96;
                    break;
                case 189:
                    seed = 0;
                    break;
                case 190:
                    seed = 163;
                    break;
                case 191:
                    seed = 114;
                    break;
                case 192:
                    seed = 152;
                    break;
                case 193:
                    seed = 205;
                    break;
                case 194:
                    seed = 139;
                    break;
                case 195:
                    seed = 145;
                    break;
                case 196:
                    seed = 66;
                    break;
                case 197:
                    seed = 50;
                    break;
                case 198:
                    seed = 135;
                    break;
                case 199:
                    seed = 195;
                    break;
                case 200:
                    seed = 149;
                    break;
                case 201:
                    seed = 196;
                    break;
                case 202:
                    seed = 138;
                    break;
                case 203:
                    seed = 120;
                    break;
                case 204:
                    seed = 23;
                    break;
                case 205:
                    seed = 225;
                    break;
                case 206:
                    seed = 160;
                    break;
                case 207:
                    seed = 92;
                    break;
                case 208:
                    seed = 111;
                    break;
                case 209:
                    seed = 4;
                    break;
                case 210:
                    seed = 154;
                    break;
                case 211:
                    seed = 207;
                    break;
                case 212:
                    seed = 250;
                    break;
                case 213:
                    seed = 68;
                    break;
                case 214:
                    seed = 184;
                    break;
                case 215:
                    seed = 129;
                    break;
                case 216:
                    seed = 7;
                    break;
                case 217:
                    seed = 89;
                    break;
                case 218:
                    seed = 31;
                    break;
                case 219:
                    seed = 174;
                    break;
                case 220:
                    seed = 87;
                    break;
                case 221:
                    seed = 230;
                    break;
                case 222:
                    seed = 101;
                    break;
                case 223:
                    seed = 30;
                    break;
                case 224:
                    seed = 243;
                    break;
                case 225:
                    seed = 193;
                    break;
                case 226:
                    seed = 223;
                    break;
                case 227:
                    seed = 43;
                    break;
                case 228:
                    seed = 85;
                    break;
                case 229:
                    seed = 150;
                    break;
                case 230:
                    seed = 192;
                    break;
                case 231:
                    seed = 109;
                    break;
                case 232:
                    seed = 203;
                    break;
                case 233:
                    seed = 91;
                    break;
                case 234:
                    seed = 183;
                    break;
                case 235:
                    seed = 80;
                    break;
                case 236:
                    seed = 221;
                    break;
                case 237:
                    seed = 136;
                    break;
                case 238:
                    seed = 19;
                    break;
                case 239:
                    seed = 199;
                    break;
                case 240:
                    seed = 157;
                    break;
                case 241:
                    seed = 118;
                    break;
                case 242:
                    seed = 46;
                    break;
                case 243:
                    seed = 8;
                    break;
                case 244:
                    seed = 3;
                    break;
                case 245:
                    seed = 191;
                    break;
                case 246:
                    seed = 121;
                    break;
                case 247:
                    seed = 226;
                    break;
                case 248:
                    seed = 45;
                    break;
                case 249:
                    seed = 37;
                    break;
                case 250:
                    seed = 11;
                    break;
                case 251:
                    seed = 241;
                    break;
                case 252:
                    seed = 77;
                    break;
                case 253:
                    seed = 6;
                    break;
                case 254:
                    seed = 194;
                    break;
                default:
                    seed = 76;
                    break;
            }
            int length = cryptBytes.length;
            int evenKey = (key & 0x000000ff) - seed;
            if (evenKey < 0) evenKey += 256;
            int oddKey = ((key & 0x0000ffff) >>> 8) - seed;
            if (oddKey < 0) oddKey += 256;
            int i = 0;
            while (i < length) {
                switch (i % 2) {
                    case 0:
                        cryptBytes[i] ^= evenKey;
                        evenKey = ((evenKey << 5 | evenKey >>> 3) ^ (cryptBytes[i])) & 0x000000ff;
                        break;
                    default:
                        cryptBytes[i] ^= oddKey;
                        oddKey = ((oddKey << 5 | oddKey >>> 3) ^ (cryptBytes[i])) & 0x000000ff;
                        break;
                }
                i++;
            }
            PostgresDialect.decodedStrings[index] = new String(cryptBytes).intern();
        }
        return PostgresDialect.decodedStrings[index];
    }
}
