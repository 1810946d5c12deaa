package com.esri.arcgis.discovery.statistics;

/**
 * The log codes of the events that service statistics are accumulated from.
 */
public enum StatLogCode {
  REQUEST_RECEIVED(10001),
  SUCCESS(10002),
  FAILED(10003),
  USAGE_TIMEDOUT(10004),
  WAIT_TIMEDOUT(10005),
  SERVICE_CREATED(10006),
  SERVICE_DELETED(10007),
  USAGE_TIME(10008),
  WAIT_TIME(10009),
  RESPONSE_TIME(10010),
  INSTANCES_RUNNING(10011),
  OTHER(-1);

  private final int code;

  StatLogCode(int code) {
    this.code = code;
  }

  /**
   * @param code a log code
   * @return the constant of that code, {@link #OTHER} for a code that is not a statistics event
   */
  public static StatLogCode fromCode(int code) {
    // Linear search over all constants. Any code matching none comes back as OTHER, and so does
    // -1, which is OTHER's own code.
    for (StatLogCode statLogCode : values()) {
      if (statLogCode.code == code)
        return statLogCode;
    }
    return OTHER;
  }
}
