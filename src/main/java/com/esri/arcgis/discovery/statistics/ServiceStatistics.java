package com.esri.arcgis.discovery.statistics;

import com.esri.arcgis.discovery.json.JSONObject;

import java.beans.ConstructorProperties;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The ServiceStatistics class collects usage and instance statistics for a
 * service.
 */
public class ServiceStatistics {
  private static final String encodedConstantR;
  private static final String encodedConstantM;
  private static final String encodedConstantX;
  private static final Pattern statisticsPattern;
  private static final String encodedConstantD;
  private static final String encodedConstantN;
  private static final String encodedConstantF;
  private static final String encodedConstantL;
  private static final String encodedConstantK;
  private static final String encodedConstantS;
  private static final String encodedConstantT;
  private static final String encodedConstantI;
  private static final String encodedConstantW;
  private static final String encodedConstantE;
  private static final String encodedConstantP;
  private static final String encodedConstantV;
  private static final String encodedConstantJ;
  private static final String encodedConstantQ;
  private static final String encodedConstantG;
  private static final String encodedConstantC;
  private static final String encodedConstantH;
  private static final String encodedConstantO;
  private static final String encodedConstantB;
  private static final String encodedConstantU;

  private int totalRequests = 0;
  private int succeededRequests = 0;
  private int failedRequests = 0;
  private int waitTimedoutRequests = 0;
  private int usageTimedoutRequests = 0;
  private Statistic waitTimesStatistic;
  private Statistic usageTimesStatistic;
  private Statistic responseTimesStatistic;
  private Statistic runningInstancesStatistic;
  private String serviceName;
  private int serviceLifecycleEvent = 0;

  public static final int SERVICE_CREATED = 1;
  public static final int SERVICE_DELETED = 2;

  private static final Pattern usagePattern;
  private static final Pattern instancePattern;
  private static final Pattern lifecyclePattern;

  private static boolean jsonEnabled;

  private static final String[] decodeTable;
  private static final String[] decodeCache;

  static {
    String[] strings = new String[73];
    int stringIndex = 0;
    String string = "\u009a@\u00f7\u0099\u007f\u009d\u00f6\u00afp\u009d\u0001\u00ae\u00e5\u0081\u00d9T\u000e;\u0082+_x.[\u00a0\u000f{p3\u00ad\u00e3\u000fJ',\u00dc\u0097\u0085s\u009dp\u0089\u00e6\u00ac\u0009\u001e_\u000f\u001eS\"\u00ae~\u00cbNT\u00d7\u00b0\u0012\u008b\u0097\u00fa\u008c\u000f:\u001a\u00a6\u0087\u00ee\u00ee\\\u00f0\u0095$Z\u0019\u009e\u00a8\u00ad\u000b\u00d3M\u0009\u009d\u00e3\u0012}\r2\u00d9I\u000b\u001a\u00b4\u00a2WjKL&\u0014\u00bc\u008d\u000e\u00be\u009b\u0092\u00be\u0010\u00ba\u00a8\u0096a1\u00ddR}S\u0009p\u0019\u00f2\u00da\u00f6\u00ba\u00c8\u00cek\u0007\u0005\u00a4\u00d3\u009e\u00b4\u0097\u0003\u000c1\u00e4\u00c7_\u00d4\u0000\u00d8w\u00ca\u0085\u00c4E\u0013\u0014\u00bc\u00f1\u00a6\u00e8\u00d7\u0090o\u00d1\u0005\u00fe\u0091\u00b9\u00dd\u0014!g\u00ccD\u000b\u00afQQ\u00bb\u00ab\u00d9l%+\u0085c\u0007\u0012\u00a2\u00a1\u00b0H8\u0019\u0013J\u0098:\"\u0091G\u00bf}4GB\u00d9.\u00d4\u00e6\u00009\u00e8\u008f\u0011P\u008bO\u00bc\u00ab\u00fd\u00c9\u008b\u008e\u00c8\u00ef<N\u00f66c,\u0013\u00c2\u007f\u00b9+\u001df.Y\u0006\u00c3\u0004I\u00e6\u00c6\u00ffB\u001a\u00a0\u00eb\u0005\u0091d\u0083N\u000b\u000cu\u00ef\u00cb\u00c2}\u00b3\u00ed\u0001lK\u0010\u009c\u0007\u0011`\u00c1\u00e8D3\u0098\u000c2\u00f3#A`\u00c3N\u000f\u0018\u008a\u009e\u00a4\u000eL\u00af\u0081\u00fa\u00c5\u00af\u001b'\u0004\u0093\u0094\u000eZ\u0097\rf:\u0089\u008as;\u00d2Q\u00e8\u00db\u009b\u0012h\u0008\u007f\u00fb\u00d4h^\u00eb@\u0003\u000c}\u00f9\u00dc\u0009K\u00ca+.\u00b4\u00ae\u000b \u0008g\u009f\u00b0\u00fcfLi \u000b[\u0012\u000e\u007f\u00d7N\u00fb\u0086\u00e2\u00a8S\u000c\u001f\u00cc\u0090\u00af\u00c2\u001e\u001a\u00b4\u0092\u00fd\u00cfJ\u000e\u0095!\u00f7\u00e9\u00bcP=\u00cb\u00d3\u009a\u008b'\u00b7\u00fd\u0004c&\u00faH\u0013\u0017H\u00871\u00f2%\u00d31\u00b9\u00ce\u00f3\u00e8\u0018\u00f2 \u00c4\u00e1p\u0094\u0002p\u00c1\u000b\u0000te\u00b3\u00ba\u00d7V\u00b5W\u00ce\u00e5-\u00fe-\u00da\u00f8\u0093\u00a2\u00c8\u00d4uuu3'\u009f\u00d9\u00d9\u0002\u0015\u00f8;\u00de\u008d\u0015\u00a5\u00eeDZ\u00b0x\u00f4=\u0005\u00b3\n,:y\u008cm\u00a9!\u00b8\u00bb\u00c6\u00d6\u0009?\u00db\u00abthKY\u000cO\u0015\u00e56\u00f9\u000b}\u000b\u0003H\u00db\u0008\u0098\u00f6\u008c\u0003\u00dd\u00b9\u000c\u008d{\u0002+\u000eW\n\u00e2N\u00a99\u0096\u00f5\u00b5\u00c9\u00a2E\u009c\u00fe\u0009|\u00fc8?\u00f7\u001b\u00f6HI\u000bc\u00a4\u00c8\u0005\u0098\u000e\n\u00df\u00e7\u00da\u00fa\u0015\u0015O\u00d3\u00bd\u0086\u001dHO&\u0086L\u0099\n\u0082\u00817G\u00f2\u0094\u0096\u00c4\u0007\u00e9\u001dX\u00a0\u0011P\u00b7\u0015\u00be/\u00a6\u00b1(\u009c\u009d\u007f\u009c\u0080\u001bY\u00e0\u009a\u00dc4\u00ec\u0092\u00e1\u009aj\u0007\u00ae\u0095\u00a6\u00b8\u001aS\u00d6\u000b\u00c2_\u00b9*\u0009\u00e4 \u00d3\u0099\u0002<\u000b\u001f\u0005\u0090\u0094\u00d03\u001b)\u00fe]\u00d0\u0015:\u001e\u0002\u000e\u0002\u00ab\u00ec\\&\u008a'\u00a6{\u0009#\u00f8\u00d3\u00a5\u0080\u0007T\u0005\u00a3P1\u00c7d\u0014Pt1\u0099\u00e2\u00d5\u00d7\u00c4P\u00f5\u00b9\u009c\u00cb4O4\u0018\u0000j\u001b\u000fx#|UI\u00b4\u00a8\u00bb\u000bM\u00894\u00e4\r\u00e2\u000f\u001eb\u00c6\u0011\u0010\u009f\u00b8s{\u0081\u00b4\u00ad\u001fL\u00d6\u0011\u001e\u0008v\u0097p\u00ed\u009bN\u00f1\u0099\u009d\u008ez\u00d3\u00b8\u00c9\u00b2\u0014\u0089\u00bf\n\u00e0\u0085\u00fa;!\u00cdI\n\u000b\u00bd\u00c6\u0081j\u00c1\u00cbQb\u000ck\u00b3\u008c\u00b5\u00bd]\u00f5\u00dco\u00f0p\u00eb\r\u00dc\n\u00de\u008c\u0099\u00fb\u008fIC\u00d8\u00eer\u00c6\u0004`\u009d\u008f\u00ee\u0011p\u0011K\u00ef+\u0097\u00d9\u00c6\u008ca\u00af\u0009FP7\u00b7\u000c\nf-{\u0005\u009f\\\u00fb\u00a0\u00e8\u00e8\u000f\u00b0\u00f5e\u008fj\u00ef\u00cc\u00d0\u0087 \u0018\u0099\u00d6\u00b8\u00a4\u0013j[(S\u0007im\u00b8n\u00ff\u0009\u00ceG6\u00cb\\\u009cc;";
    int stringLength = string.length();
    setJsonEnabled(true);
    char chunkLength = 16;
    int offset = -1;

    // The packed text is split into length-prefixed chunks, each unmasked with a rolling key.
    main_loop:
    while (true) {
      int key = 112;
      offset++;
      String token = string.substring(offset, offset + chunkLength);
      int part = -1;
      while (true) {
        char[] chars = token.toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 13;
              break;
            case 1:
              mask = 24;
              break;
            case 2:
              mask = 20;
              break;
            case 3:
              mask = 83;
              break;
            case 4:
              mask = 40;
              break;
            case 5:
              mask = 97;
              break;
            default:
              mask = 67;
              break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);
        String value = new String(chars).intern();
        switch (part) {
          case 0:
            strings[stringIndex++] = value;
            if ((offset += chunkLength) < stringLength) {
              chunkLength = string.charAt(offset);
              break;
            }
            break main_loop;
          default:
            strings[stringIndex++] = value;
            if ((offset += chunkLength) < stringLength) {
              chunkLength = string.charAt(offset);
              continue main_loop;
            }
            string = "\u00e52\u009cE\u00b8\"\u0017\"\u00f5\u0081\u0088\u0018M\u0094\u00cb\u00b4I\u0008\u00e8\u001et\u00af\u00b3\u0081\u00f5<;\u001c\u00bb\u0013\u00bf?\u00df\u00c8\u00ee\u00e0\u00a7R\u00fcV\u00f3b\u00c1\u00e7\u00caAx\u00e7\u00e1\u0092+\u0015\u00e5 5;t\u00c5\u00f4\u009bZ+\u00c8\u0002\u0086\u0099\u00b5!\u001b\u0082\u0014\u00f7\u008c\u007f\u00ae ;m9z\u008aVI\u00c0m,\u00bb\u000c\u0003\u0011\u00a8\u007f=\u00c0\u00b2\u00e1,r\u008dR\u00dd\u00e2\u0004\u00f7rCo\u00a7\u0003\u009aw\u0014n\u0000D?ZE1\u008b\u00e2)\u00dfBd\u0091\u00e9'\u00d9\u00d2af\u00b3\u007f\u0096.\u00f4\u00a7u\u008f0s\u008fVj\u00f8\u001a\u00a7\u0016\u0099\u00d7\u00ca\u0080\u0010Q\u008ek\u00e2C\u00c2\u000c{E7+\u0081\u00fa\u00e9:/\u00eaC*\u00cfKxV\u00c0$q\u00da\u00f9\u00f6&\u00c6\u00ce\u009c\u00e5\u000c\u000fa \nf\u00aa\u00b7\u00cbt\u00f0\u00b1\u00cc\u0094\u00e3\u00b1\u00b8i\u00dd\u00da\u0009\u0019\u00d5\u0003\u00c8\u00c8\u00a6\u00b5o\u009b\u00e1'C\u00bf\u00e9.X\u00d7\u00a6\\\u00a3,z\u0004pO\u00e0\u0087\u000b\u00b7\u00e1t\u00b5\u00b6-\u00e4\u00f2$\u000b\u00e9t\u00c4\u00f4\u00d1\u00df\u00b6\u00ba\u00e5y\"Kg\u00ad\u00b3\u007f\u0081]r_n\u0099e\u00f8?Xj\r\u00fd$o\u00dc:aj2\u00ef\u0008\u00d5\u00f3{\u0007\u00be\u00ff\u0098\u001b\u00b5\u00ff\u00a1\u0009\u0014!\u00a2'\u007fn\u00ef\u00ab\u00ea\u000fl\u0099}\u009e(X\u0011\u00b3\u00a9\u00d9H3Ix\u00c2\r\u009d$c\u00dc\u00bbaZ2\u00e9\u0008\u0015\u00f3c\u0007\u0085\u0008\u0084\u00e7l4\u00be\u0002&\u00c2\u0007\u0004\u000bvK\u00b1\u0092\u00e2\u0007\u0015\u0098k\u0089\u0083m+\u0013\u0093C\u00069\u007f\u00b1\u00f76\u00a8\u00bbD\u00d3{\u0000\u00d9\u000fK\u009cT";
            stringLength = string.length();
            chunkLength = 17;
            offset = -1;
            break;
        }
        key = 46;
        offset++;
        token = string.substring(offset, offset + chunkLength);
        part = 0;
      }
    }

    decodeTable = strings;
    decodeCache = new String[73];

    encodedConstantR = decodeString(-11054, 1174);
    encodedConstantM = decodeString(-11088, 29935);
    encodedConstantX = decodeString(-11010, -17115);
    encodedConstantD = decodeString(-11017, 28598);
    encodedConstantN = decodeString(-11040, 2444);
    encodedConstantF = decodeString(-11034, -9979);
    encodedConstantL = decodeString(-11051, -22019);
    encodedConstantK = decodeString(-11061, 10886);
    encodedConstantS = decodeString(-11082, -802);
    encodedConstantT = decodeString(-11047, -25104);
    encodedConstantI = decodeString(-11009, 326);
    encodedConstantW = decodeString(-11036, -31725);
    encodedConstantE = decodeString(-11087, -21861);
    encodedConstantP = decodeString(-11081, -12286);
    encodedConstantV = decodeString(-11014, -1203);
    encodedConstantJ = decodeString(-11071, 30825);
    encodedConstantQ = decodeString(-11041, -24965);
    encodedConstantG = decodeString(-11057, 23956);
    encodedConstantC = decodeString(-11085, -26607);
    encodedConstantH = decodeString(-11043, 10314);
    encodedConstantO = decodeString(-11026, 12030);
    encodedConstantB = decodeString(-11030, 29620);
    encodedConstantU = decodeString(-11018, 32293);

    statisticsPattern = Pattern.compile(decodeString(-11063, -11481));
    usagePattern = Pattern.compile(decodeString(-11062, -22171));
    instancePattern = Pattern.compile(decodeString(-11050, -916));
    lifecyclePattern = Pattern.compile(decodeString(-11066, -31328));
  }

  public ServiceStatistics(String serviceName) {
        this.serviceName = serviceName;
        waitTimesStatistic = new Statistic();
        usageTimesStatistic = new Statistic();
        responseTimesStatistic = new Statistic();
        runningInstancesStatistic = new Statistic();
    }

        @ConstructorProperties({
        "serviceName", "totalRequests", "succeededRequests", "failedRequests", 
        "waitTimedoutRequests", "usageTimedoutRequests", 
        "waitTimesStatistic", "usageTimesStatistic", "responseTimesStatistic", 
        "runningInstancesStatistic", "serviceLifecycleEvent"
        })
    public ServiceStatistics(String serviceName, 
                             int totalRequests, 
                             int succeededRequests, 
                             int failedRequests, 
                             int waitTimedoutRequests,
                             int usageTimedoutRequests,
                             Statistic waitTimesStatistic, 
                             Statistic usageTimesStatistic, 
                             Statistic responseTimesStatistic, 
                             Statistic runningInstancesStatistic, 
                             int serviceLifecycleEvent) {
      this.serviceName = serviceName;
      this.totalRequests = totalRequests;
      this.succeededRequests = succeededRequests;
      this.failedRequests = failedRequests;
      this.waitTimedoutRequests = waitTimedoutRequests;
      this.usageTimedoutRequests = usageTimedoutRequests;
      this.waitTimesStatistic = waitTimesStatistic;
      this.usageTimesStatistic = usageTimesStatistic;
      this.responseTimesStatistic = responseTimesStatistic;
      this.runningInstancesStatistic = runningInstancesStatistic;
      this.serviceLifecycleEvent = serviceLifecycleEvent;
  }

  public ServiceStatistics(String serviceName, 
                           int totalRequests, 
                           int succeededRequests, 
                           int failedRequests, 
                           int waitTimedoutRequests,
                           int usageTimedoutRequests,
                           int waitTimes, 
                           double minimumWaitTime, 
                           double maximumWaitTime, 
                           double totalWaitTime, 
                           int usageTimes, 
                           double minimumUsageTime, 
                           double maximumUsageTime, 
                           double totalUsageTime, 
                           int responseTimes, 
                           double minimumResponseTime, 
                           double maximumResponseTime, 
                           double totalResponseTime, 
                           int runningInstances, 
                           double minimumRunningInstances, 
                           double maximumRunningInstances, 
                           double totalRunningInstances, 
                           int serviceLifecycleEvent) {
      this.serviceName = serviceName;
      this.totalRequests = totalRequests;
      this.succeededRequests = succeededRequests;
      this.failedRequests = failedRequests;
      this.waitTimedoutRequests = waitTimedoutRequests;
      this.usageTimedoutRequests = usageTimedoutRequests;
      waitTimesStatistic = new Statistic(totalWaitTime, minimumWaitTime, maximumWaitTime, waitTimes);
      usageTimesStatistic = new Statistic(totalUsageTime, minimumUsageTime, maximumUsageTime, usageTimes);
      responseTimesStatistic = new Statistic(totalResponseTime, minimumResponseTime, maximumResponseTime, responseTimes);
      runningInstancesStatistic = new Statistic(totalRunningInstances, minimumRunningInstances, maximumRunningInstances, runningInstances);
      this.serviceLifecycleEvent = serviceLifecycleEvent;
  }

  public ServiceStatistics(ServiceStatistics other) {
    serviceName = other.serviceName;
    totalRequests = other.getTotalRequests();
    succeededRequests = other.getSucceededRequests();
    failedRequests = other.getFailedRequests();
    waitTimedoutRequests = other.getWaitTimedoutRequests();
    usageTimedoutRequests = other.getUsageTimedoutRequests();
    waitTimesStatistic = new Statistic(other.waitTimesStatistic);
    usageTimesStatistic = new Statistic(other.usageTimesStatistic);
    responseTimesStatistic = new Statistic(other.responseTimesStatistic);
    runningInstancesStatistic = new Statistic(other.runningInstancesStatistic);
    serviceLifecycleEvent = other.serviceLifecycleEvent;
  }

  public void include(ServiceStatistics other) {

    if (other == null)
      return;

    totalRequests += other.totalRequests;
    succeededRequests += other.succeededRequests;
    failedRequests += other.failedRequests;
    waitTimedoutRequests += other.waitTimedoutRequests;
    usageTimedoutRequests += other.usageTimedoutRequests;
    waitTimesStatistic.mergeStatistic(other.waitTimesStatistic);
    usageTimesStatistic.mergeStatistic(other.usageTimesStatistic);
    responseTimesStatistic.mergeStatistic(other.responseTimesStatistic);
    runningInstancesStatistic.mergeStatistic(other.runningInstancesStatistic);
    if (other.serviceLifecycleEvent != 0) 
      serviceLifecycleEvent = other.serviceLifecycleEvent;
  }

  public boolean areEmpty() {
    if (totalRequests != 0)
      return false;
    
    if (succeededRequests != 0)
      return false;

    if (failedRequests != 0)
      return false;

    if (waitTimedoutRequests != 0)
      return false;

    if (usageTimedoutRequests != 0)
      return false;

    if (waitTimesStatistic.getCount() != 0)
      return false;
    
    if (usageTimesStatistic.getCount() != 0)
      return false;

    if (responseTimesStatistic.getCount() != 0)
      return false;

    if (runningInstancesStatistic.getCount() != 0)
      return false;

    return true;
  }


  public String getServiceName() {
    return serviceName;
  }

  
  public int getTotalRequests() {
    return totalRequests;
  }

  
  public void setTotalRequests(int totalRequests) {
    this.totalRequests = totalRequests;
  }

  
  public void receievedRequest() {
    ++totalRequests;
  }

  public void serviceCreated() {
    serviceLifecycleEvent = SERVICE_CREATED;
  }

  public void serviceDeleted() {
    serviceLifecycleEvent = SERVICE_DELETED;
  }

  public boolean hasLifecycleEvent() {
    if (serviceLifecycleEvent == 0)
      return false;

    return true;
  }

  public int getServiceLifecycleEvent() {
    return serviceLifecycleEvent;
  }

  public void setServiceLifecycleEvent(int evt) {
    this.serviceLifecycleEvent = evt;
  }
  

  public int getSucceededRequests() {
    return succeededRequests;
  }

  
  public void setSucceededRequests(int succeededRequestCount) {
    this.succeededRequests = succeededRequestCount;
  }

  
  public void requestSucceeded() {
    ++succeededRequests;
  }
  
  
  public int getFailedRequests() {
    return failedRequests;
  }

  
  public void setFailedRequests(int failedRequestsCount) {
    this.failedRequests = failedRequestsCount;
  }

  
  public void requestFailed() {
    ++failedRequests;
  }
  
  
  public int getWaitTimedoutRequests() {
    return waitTimedoutRequests;
  }

  
  public void setWaitTimedoutRequests(int waitTimedOutRequests) {
    this.waitTimedoutRequests = waitTimedOutRequests;
  }
  
  
  public void timedoutWaiting() {
    ++waitTimedoutRequests;
  }
  
  
  public int getUsageTimedoutRequests() {
    return usageTimedoutRequests;
  }

  
  public void setUsageTimedoutRequests(int usageTimedoutRequests) {
    this.usageTimedoutRequests = usageTimedoutRequests;
  }
  
  
  public void timedoutWorking() {
    ++usageTimedoutRequests;
  }
  
  
  public Statistic getWaitTimesStatistic() {
    return waitTimesStatistic;
  }

  public void setWaitTimesStatistic(Statistic waitTimesStatistic) {
    this.waitTimesStatistic = waitTimesStatistic;
  }
  
  
  public void addWaitTime(double waitTime) {
    waitTimesStatistic.addValue(waitTime);
  }


  public Statistic getResponseTimesStatistic() {
    return responseTimesStatistic;
  }

  public void setResponseTimesStatistic(Statistic responseTimesStatistic) {
    this.responseTimesStatistic = responseTimesStatistic;
  }
  
  
  public void addResponseTime(double responseTime) {
    responseTimesStatistic.addValue(responseTime);
  }


  
  public Statistic getUsageTimesStatistic() {
    return usageTimesStatistic;
  }

  public void setUsageTimesStatistic(Statistic usageTimesStatistic) {
    this.usageTimesStatistic = usageTimesStatistic;
  }
  
  
  public void addUsageTime(double usageTime) {
    usageTimesStatistic.addValue(usageTime);
  }


  
  public Statistic getRunningInstancesStatistic() {
    return runningInstancesStatistic;
  }

  public void setRunningInstancesStatistic(Statistic runningInstances) {
    this.runningInstancesStatistic = runningInstances;
  }
  
  
  public void addRunningInstances(double runningInstances) {
    runningInstancesStatistic.addValue(runningInstances);
  }


  public static JSONObject toJSONObject(ServiceStatistics ss) {
    JSONObject obj = new JSONObject();
    obj.put(decodeString(-11013, 6237), ss.getServiceName());

    obj.put(decodeString(-11039, 27035), ss.totalRequests);
    obj.put(decodeString(-11067, 30835), ss.succeededRequests);
    obj.put(decodeString(-11038, -21154), ss.failedRequests);
    obj.put(decodeString(-11068, -27037), ss.waitTimedoutRequests);
    obj.put(decodeString(-11042, 25830), ss.usageTimedoutRequests);

    obj.put(decodeString(-11064, -15376), ss.getWaitTimesStatistic().getTotal());
    obj.put(decodeString(-11027, -27701), ss.getWaitTimesStatistic().getMinimum());
    obj.put(decodeString(-11023, -18412), ss.getWaitTimesStatistic().average());
    boolean flag = isJsonEnabled();
    obj.put(decodeString(-11045, 10026), ss.getWaitTimesStatistic().getMaximum());

    obj.put(decodeString(-11024, -13081), ss.getUsageTimesStatistic().getTotal());
    obj.put(decodeString(-11035, 30188), ss.getUsageTimesStatistic().getMinimum());
    obj.put(decodeString(-11069, 5342), ss.getUsageTimesStatistic().average());
    obj.put(decodeString(-11028, -8150), ss.getUsageTimesStatistic().getMaximum());

    obj.put(decodeString(-11072, -1957), ss.getResponseTimesStatistic().getTotal());
    obj.put(decodeString(-11083, -17127), ss.getResponseTimesStatistic().getMinimum());
    obj.put(decodeString(-11021, -12817), ss.getResponseTimesStatistic().average());
    obj.put(decodeString(-11065, 20622), ss.getResponseTimesStatistic().getMaximum());

    obj.put(decodeString(-11052, -28854), ss.getRunningInstancesStatistic().getTotal());
    obj.put(decodeString(-11059, 7485), ss.getRunningInstancesStatistic().getMinimum());
    obj.put(decodeString(-11033, -1931), ss.getRunningInstancesStatistic().average());
    obj.put(decodeString(-11012, -16112), ss.getRunningInstancesStatistic().getMaximum());

    if (JSONObject.getMarkers() == null) return obj;
    setJsonEnabled(!flag);
    return obj;
  }

  public static ServiceStatistics fromJSONObject(JSONObject json) {

    if (!json.has(decodeString(-11055, -7771)))
      return null;

    ServiceStatistics ss = new ServiceStatistics(json.getString(decodeString(-11055, -7771)));
    ss.setTotalRequests(json.getInt(decodeString(-11070, 24616)));
    ss.setSucceededRequests(json.getInt(decodeString(-11060, 18058)));
    ss.setFailedRequests(json.getInt(decodeString(-11053, -4553))); 
    ss.setWaitTimedoutRequests(json.getInt(decodeString(-11048, 29520)));
    ss.setUsageTimedoutRequests(json.getInt(decodeString(-11056, 8939)));

    double wt_tot = json.getDouble(decodeString(-11084, -5063));
    double wt_min = json.getDouble(decodeString(-11049, 18916));
    double wt_ave = json.getDouble(decodeString(-11044, -10123));
    int wt_cnt = (int)Math.round(wt_tot / wt_ave);
    double wt_max = json.getDouble(decodeString(-11022, 22743));
    ss.setWaitTimesStatistic(new Statistic(wt_tot, wt_min, wt_max, wt_cnt));

    double ut_tot = json.getDouble(decodeString(-11029, -2452));
    double ut_min = json.getDouble(decodeString(-11037, -5863));
    double ut_ave = json.getDouble(decodeString(-11011, -23594));
    int ut_cnt = (int)Math.round(ut_tot / ut_ave);
    double ut_max = json.getDouble(decodeString(-11025, -30458));
    ss.setUsageTimesStatistic(new Statistic(ut_tot, ut_min, ut_max, ut_cnt));
    
    double rt_tot = json.getDouble(decodeString(-11016, -32177));
    double rt_min = json.getDouble(decodeString(-11019, -16140));
    double rt_ave = json.getDouble(decodeString(-11020, -20379));
    int rt_cnt = (int)Math.round(rt_tot / rt_ave);
    double rt_max = json.getDouble(decodeString(-11058, 18411));
    ss.setResponseTimesStatistic(new Statistic(rt_tot, rt_min, rt_max, rt_cnt));

    double ri_tot = json.getDouble(decodeString(-11046, -7428));
    double ri_min = json.getDouble(decodeString(-11031, 15610));
    double ri_ave = json.getDouble(decodeString(-11073, 1491));
    int ri_cnt = (int)Math.round(ri_tot / ri_ave);
    double ri_max = json.getDouble(decodeString(-11015, 11252));
    ss.setRunningInstancesStatistic(new Statistic(ri_tot, ri_min, ri_max, ri_cnt));
    
    return ss;
  }
  
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder(serviceName);
    sb.append(",");
    sb.append(totalRequests).append(",");
    sb.append(succeededRequests).append(",");
    sb.append(failedRequests).append(",");
    sb.append(waitTimedoutRequests).append(",");
    sb.append(usageTimedoutRequests).append(",");
    sb.append(waitTimesStatistic.getCount()).append(",");
    sb.append(String.format(Locale.US, decodeString(-11086, -18362), waitTimesStatistic.getMinimum())).append(",");
    sb.append(String.format(Locale.US, decodeString(-11086, -18362), waitTimesStatistic.getMaximum())).append(",");
    sb.append(String.format(Locale.US, decodeString(-11086, -18362), waitTimesStatistic.getTotal())).append(",");
    sb.append(usageTimesStatistic.getCount()).append(",");
    sb.append(String.format(Locale.US, decodeString(-11086, -18362), usageTimesStatistic.getMinimum())).append(",");
    sb.append(String.format(Locale.US, decodeString(-11086, -18362), usageTimesStatistic.getMaximum())).append(",");
    sb.append(String.format(Locale.US, decodeString(-11086, -18362), usageTimesStatistic.getTotal())).append(",");
    sb.append(responseTimesStatistic.getCount()).append(",");
    sb.append(String.format(Locale.US, decodeString(-11086, -18362), responseTimesStatistic.getMinimum())).append(",");
    sb.append(String.format(Locale.US, decodeString(-11086, -18362), responseTimesStatistic.getMaximum())).append(",");
    sb.append(String.format(Locale.US, decodeString(-11086, -18362), responseTimesStatistic.getTotal())).append(",");
    boolean flag = isJsonEnabled();
    sb.append(runningInstancesStatistic.getCount()).append(",");
    sb.append(String.format(Locale.US, decodeString(-11086, -18362), runningInstancesStatistic.getMinimum())).append(",");
    sb.append(String.format(Locale.US, decodeString(-11086, -18362), runningInstancesStatistic.getMaximum())).append(",");
    sb.append(String.format(Locale.US, decodeString(-11086, -18362), runningInstancesStatistic.getTotal())).append(",");
    sb.append(serviceLifecycleEvent);
    String s = sb.toString();
    if (!flag) JSONObject.setMarkers(new String[4]);
    return s;
  }
  

  public String toUsageString() {
    StringBuilder sb = new StringBuilder(serviceName);
    sb.append(",");
    sb.append(totalRequests).append(",");
    sb.append(failedRequests).append(",");
    sb.append(waitTimedoutRequests).append(",");
    sb.append(usageTimedoutRequests).append(",");
    sb.append(responseTimesStatistic.getCount()).append(",");
    sb.append(String.format(Locale.US, decodeString(-11086, -18362), responseTimesStatistic.getMaximum())).append(",");
    sb.append(String.format(Locale.US, decodeString(-11086, -18362), responseTimesStatistic.getTotal()));
    return sb.toString();
  }

  public static ServiceStatistics fromUsageString(String s) {
    Matcher matcher = usagePattern.matcher(s);
    if (!matcher.find())
      return null;

    try {
      String snstr = matcher.group(1);
      int totreqs = Integer.valueOf(matcher.group(2));
      int failreqs = Integer.valueOf(matcher.group(3));
      int waitreqs = Integer.valueOf(matcher.group(4));
      int usereqs = Integer.valueOf(matcher.group(5));
      int respreqs = Integer.valueOf(matcher.group(6));
      double respmax = Double.valueOf(matcher.group(7));
      double respsum = Double.valueOf(matcher.group(8));
        
      return new ServiceStatistics(snstr, totreqs, totreqs-failreqs, failreqs, waitreqs, usereqs, 0, Double.MIN_VALUE, Double.MAX_VALUE, 0, 0, Double.MIN_VALUE, Double.MAX_VALUE, 0, respreqs, Double.MIN_VALUE, respmax, respsum, 0, Double.MAX_VALUE, Double.MIN_VALUE, 0, 0);
    } catch (NumberFormatException e) {
      return null;
    }
  }


   
  public String toInstanceString() {
    StringBuilder sb = new StringBuilder(serviceName);
    sb.append(",");
    sb.append(runningInstancesStatistic.getCount()).append(",");
    sb.append(String.format(Locale.US, decodeString(-11032, -20214), runningInstancesStatistic.getMinimum())).append(",");
    sb.append(String.format(Locale.US, decodeString(-11086, -18362), runningInstancesStatistic.getMaximum())).append(",");
    sb.append(String.format(Locale.US, decodeString(-11086, -18362), runningInstancesStatistic.getTotal()));
    return sb.toString();
  }
  
  public static ServiceStatistics fromInstanceString(String s) {
    Matcher matcher = instancePattern.matcher(s);
    if (!matcher.find())
      return null;

    try {
      String snstr = matcher.group(1);
      int insreqs = Integer.valueOf(matcher.group(2));
      double insmin = Double.valueOf(matcher.group(3));
      double insmax = Double.valueOf(matcher.group(4));
      double inssum = Double.valueOf(matcher.group(5));
      
      return new ServiceStatistics(snstr, 0, 0, 0, 0, 0, 0, Double.MIN_VALUE, Double.MAX_VALUE, 0, 0, Double.MIN_VALUE, Double.MAX_VALUE, 0, 0, Double.MIN_VALUE, Double.MAX_VALUE, 0, insreqs, insmin, insmax, inssum, 0);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public String toLifecycleString() {
    StringBuilder sb = new StringBuilder(serviceName);
    sb.append(",");
    sb.append(serviceLifecycleEvent);
    return sb.toString();
  }

  public static ServiceStatistics fromLifecycleString(String s) {
    Matcher matcher = lifecyclePattern.matcher(s);
    if (!matcher.find())
      return null;

    try {
      String snstr = matcher.group(1);
      int evreqs = Integer.valueOf(matcher.group(2));
      
      return new ServiceStatistics(snstr, 0, 0, 0, 0, 0, 0, Double.MIN_VALUE, Double.MAX_VALUE, 0, 0, Double.MIN_VALUE, Double.MAX_VALUE, 0, 0, Double.MIN_VALUE, Double.MAX_VALUE, 0, 0, Double.MAX_VALUE, Double.MIN_VALUE, 0, evreqs);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  static ServiceStatistics parseStatistics(String s) {
    Matcher matcher = statisticsPattern.matcher(s);
    if (!matcher.find())
      return null;
    
    try {
      String snstr =   matcher.group(1);
      int totreqs =    Integer.valueOf(matcher.group(2));
      int succreqs =   Integer.valueOf(matcher.group(3));
      int failreqs =   Integer.valueOf(matcher.group(4));
      int waitreqs =   Integer.valueOf(matcher.group(5));
      int usereqs =    Integer.valueOf(matcher.group(6));
      int waitcnt =    Integer.valueOf(matcher.group(7));
      double waitmin = Double.valueOf(matcher.group(8));
      double waitmax = Double.valueOf(matcher.group(9));
      double waitsum = Double.valueOf(matcher.group(10));
      int usecnt  =    Integer.valueOf(matcher.group(11));
      double usemin  = Double.valueOf(matcher.group(12));
      double usemax  = Double.valueOf(matcher.group(13));
      double usesum  = Double.valueOf(matcher.group(14));
      int respcnt =    Integer.valueOf(matcher.group(15));
      double respmin = Double.valueOf(matcher.group(16));
      double respmax = Double.valueOf(matcher.group(17));
      double respsum = Double.valueOf(matcher.group(18));
      int instacnt =   Integer.valueOf(matcher.group(19));
      double instamin = Double.valueOf(matcher.group(20));
      double instamax = Double.valueOf(matcher.group(21));
      double instasum = Double.valueOf(matcher.group(22));
      
      return new ServiceStatistics(snstr, totreqs, succreqs,  failreqs, waitreqs, usereqs, waitcnt, waitmin, waitmax, waitsum, usecnt, usemin, usemax, usesum, respcnt, respmin, respmax, respsum, instacnt, instamin, instamax, instasum, 0);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public static void setJsonEnabled(boolean enabled) {
    jsonEnabled = enabled;
  }
  
  public static boolean isJsonEnabled() {
    return jsonEnabled;
  }

  public static boolean isDisabled() {
    if (isJsonEnabled()) return false;
    return true;
  }

  // Unmasks the packed text at the given index and caches the result.
  private static String decodeString(int id, int seed) {
    int index = (id ^ 0xffffd4f7) & 0xffff;
    if (decodeCache[index] == null) {
      char[] chars = decodeTable[index].toCharArray();
      int key;
      switch (chars[0] & 0xff) {
        case 0: key = 153; break;
        case 1: key = 36; break;
        case 2: key = 23; break;
        case 3: key = 253; break;
        case 4: key = 10; break;
        case 5: key = 38; break;
        case 6: key = 134; break;
        case 7: key = 113; break;
        case 8: key = 135; break;
        case 9: key = 104; break;
        case 10: key = 171; break;
        case 11: key = 162; break;
        case 12: key = 200; break;
        case 13: key = 226; break;
        case 14: key = 86; break;
        case 15: key = 122; break;
        case 16: key = 199; break;
        case 17: key = 107; break;
        case 18: key = 65; break;
        case 19: key = 35; break;
        case 20: key = 98; break;
        case 21: key = 55; break;
        case 22: key = 103; break;
        case 23: key = 195; break;
        case 24: key = 147; break;
        case 25: key = 181; break;
        case 26: key = 144; break;
        case 27: key = 44; break;
        case 28: key = 145; break;
        case 29: key = 242; break;
        case 30: key = 56; break;
        case 31: key = 187; break;
        case 32: key = 240; break;
        case 33: key = 80; break;
        case 34: key = 239; break;
        case 35: key = 61; break;
        case 36: key = 71; break;
        case 37: key = 205; break;
        case 38: key = 128; break;
        case 39: key = 89; break;
        case 40: key = 176; break;
        case 41: key = 157; break;
        case 42: key = 235; break;
        case 43: key = 164; break;
        case 44: key = 236; break;
        case 45: key = 246; break;
        case 46: key = 73; break;
        case 47: key = 182; break;
        case 48: key = 87; break;
        case 49: key = 7; break;
        case 50: key = 232; break;
        case 51: key = 30; break;
        case 52: key = 133; break;
        case 53: key = 137; break;
        case 54: key = 173; break;
        case 55: key = 154; break;
        case 56: key = 168; break;
        case 57: key = 22; break;
        case 58: key = 222; break;
        case 59: key = 150; break;
        case 60: key = 220; break;
        case 61: key = 18; break;
        case 62: key = 68; break;
        case 63: key = 4; break;
        case 64: key = 214; break;
        case 65: key = 3; break;
        case 66: key = 207; break;
        case 67: key = 250; break;
        case 68: key = 54; break;
        case 69: key = 155; break;
        case 70: key = 251; break;
        case 71: key = 201; break;
        case 72: key = 186; break;
        case 73: key = 160; break;
        case 74: key = 67; break;
        case 75: key = 196; break;
        case 76: key = 169; break;
        case 77: key = 124; break;
        case 78: key = 138; break;
        case 79: key = 247; break;
        case 80: key = 40; break;
        case 81: key = 0; break;
        case 82: key = 64; break;
        case 83: key = 123; break;
        case 84: key = 125; break;
        case 85: key = 192; break;
        case 86: key = 32; break;
        case 87: key = 252; break;
        case 88: key = 49; break;
        case 89: key = 194; break;
        case 90: key = 198; break;
        case 91: key = 179; break;
        case 92: key = 248; break;
        case 93: key = 112; break;
        case 94: key = 60; break;
        case 95: key = 183; break;
        case 96: key = 136; break;
        case 97: key = 31; break;
        case 98: key = 27; break;
        case 99: key = 99; break;
        case 100: key = 139; break;
        case 101: key = 84; break;
        case 102: key = 209; break;
        case 103: key = 14; break;
        case 104: key = 206; break;
        case 105: key = 12; break;
        case 106: key = 243; break;
        case 107: key = 202; break;
        case 108: key = 6; break;
        case 109: key = 47; break;
        case 110: key = 8; break;
        case 111: key = 63; break;
        case 112: key = 72; break;
        case 113: key = 5; break;
        case 114: key = 88; break;
        case 115: key = 69; break;
        case 116: key = 77; break;
        case 117: key = 218; break;
        case 118: key = 15; break;
        case 119: key = 216; break;
        case 120: key = 16; break;
        case 121: key = 149; break;
        case 122: key = 11; break;
        case 123: key = 254; break;
        case 124: key = 175; break;
        case 125: key = 212; break;
        case 126: key = 93; break;
        case 127: key = 58; break;
        case 128: key = 102; break;
        case 129: key = 62; break;
        case 130: key = 90; break;
        case 131: key = 143; break;
        case 132: key = 217; break;
        case 133: key = 203; break;
        case 134: key = 211; break;
        case 135: key = 180; break;
        case 136: key = 81; break;
        case 137: key = 249; break;
        case 138: key = 185; break;
        case 139: key = 120; break;
        case 140: key = 234; break;
        case 141: key = 110; break;
        case 142: key = 17; break;
        case 143: key = 241; break;
        case 144: key = 237; break;
        case 145: key = 238; break;
        case 146: key = 13; break;
        case 147: key = 148; break;
        case 148: key = 130; break;
        case 149: key = 158; break;
        case 150: key = 100; break;
        case 151: key = 1; break;
        case 152: key = 94; break;
        case 153: key = 106; break;
        case 154: key = 219; break;
        case 155: key = 167; break;
        case 156: key = 119; break;
        case 157: key = 21; break;
        case 158: key = 66; break;
        case 159: key = 33; break;
        case 160: key = 131; break;
        case 161: key = 83; break;
        case 162: key = 197; break;
        case 163: key = 210; break;
        case 164: key = 52; break;
        case 165: key = 97; break;
        case 166: key = 76; break;
        case 167: key = 190; break;
        case 168: key = 166; break;
        case 169: key = 9; break;
        case 170: key = 26; break;
        case 171: key = 74; break;
        case 172: key = 225; break;
        case 173: key = 108; break;
        case 174: key = 20; break;
        case 175: key = 227; break;
        case 176: key = 2; break;
        case 177: key = 156; break;
        case 178: key = 142; break;
        case 179: key = 19; break;
        case 180: key = 45; break;
        case 181: key = 146; break;
        case 182: key = 50; break;
        case 183: key = 57; break;
        case 184: key = 159; break;
        case 185: key = 141; break;
        case 186: key = 121; break;
        case 187: key = 231; break;
        case 188: key = 85; break;
        case 189: key = 174; break;
        case 190: key = 111; break;
        case 191: key = 151; break;
        case 192: key = 24; break;
        case 193: key = 245; break;
        case 194: key = 189; break;
        case 195: key = 48; break;
        case 196: key = 28; break;
        case 197: key = 255; break;
        case 198: key = 213; break;
        case 199: key = 177; break;
        case 200: key = 233; break;
        case 201: key = 161; break;
        case 202: key = 39; break;
        case 203: key = 228; break;
        case 204: key = 129; break;
        case 205: key = 75; break;
        case 206: key = 115; break;
        case 207: key = 95; break;
        case 208: key = 117; break;
        case 209: key = 170; break;
        case 210: key = 188; break;
        case 211: key = 140; break;
        case 212: key = 165; break;
        case 213: key = 42; break;
        case 214: key = 126; break;
        case 215: key = 152; break;
        case 216: key = 244; break;
        case 217: key = 78; break;
        case 218: key = 114; break;
        case 219: key = 223; break;
        case 220: key = 127; break;
        case 221: key = 229; break;
        case 222: key = 70; break;
        case 223: key = 25; break;
        case 224: key = 215; break;
        case 225: key = 204; break;
        case 226: key = 53; break;
        case 227: key = 178; break;
        case 228: key = 43; break;
        case 229: key = 41; break;
        case 230: key = 96; break;
        case 231: key = 34; break;
        case 232: key = 208; break;
        case 233: key = 116; break;
        case 234: key = 51; break;
        case 235: key = 59; break;
        case 236: key = 118; break;
        case 237: key = 79; break;
        case 238: key = 37; break;
        case 239: key = 132; break;
        case 240: key = 163; break;
        case 241: key = 46; break;
        case 242: key = 230; break;
        case 243: key = 191; break;
        case 244: key = 224; break;
        case 245: key = 92; break;
        case 246: key = 221; break;
        case 247: key = 91; break;
        case 248: key = 101; break;
        case 249: key = 105; break;
        case 250: key = 82; break;
        case 251: key = 172; break;
        case 252: key = 29; break;
        case 253: key = 184; break;
        case 254: key = 193; break;
        default: key = 109; break;
      }
      int evenKey = (seed & 0xff) - key;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - key;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodeCache[index] = new String(chars).intern();
    }
    return decodeCache[index];
  }

}
