/*
 * Gathers log messages into one ServiceStatistics object per source name, kept in a map. addEvent
 * resolves the message code to a StatLogCode and calls the matching ServiceStatistics method,
 * parsing the elapsed text for timing and instance values. lookupStatistic creates an entry the
 * first time a source is seen, so events and merged statistics both register their source.
 * resetStatistics empties the map.
 */
package com.esri.arcgis.discovery.statistics;

import com.esri.arcgis.discovery.logging.impl.LogMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticsAccumulator {

  /**
   * A HashMap accepts a null key, so a null source gets its own entry.
   */
  private Map<String, ServiceStatistics> statisticsBySource = new HashMap<String, ServiceStatistics>();

  public StatisticsAccumulator() {
  }

  public void addEvent(LogMessage message) {
    ServiceStatistics statistics = lookupStatistic(message.getSource());

    // Codes whose constant has no case below reach the empty default and are ignored.
    switch (StatLogCode.fromCode((int)message.getCode())) {
      case REQUEST_RECEIVED :
        statistics.receievedRequest();
        break;
      case SUCCESS :
        statistics.requestSucceeded();
        break;
      case FAILED :
        statistics.requestFailed();
        break;
      case USAGE_TIMEDOUT :
        statistics.timedoutWorking();
        break;
      case WAIT_TIMEDOUT :
        statistics.timedoutWaiting();
        break;
      case SERVICE_CREATED :
        statistics.serviceCreated();
        break;
      case SERVICE_DELETED :
        statistics.serviceDeleted();
        break;
      case USAGE_TIME :
        // The elapsed text is parsed as a double; text such as "abc" is printed and that sample is
        // dropped.
        try {
          statistics.addUsageTime(Double.valueOf(message.getElapsed()));
        } catch (NumberFormatException e) {
          System.out.println(message.getElapsed());
        }
        break;
      case WAIT_TIME :
        try {
          statistics.addWaitTime(Double.valueOf(message.getElapsed()));
        } catch (NumberFormatException e) {
          System.out.println(message.getElapsed());
        }
        break;
      case RESPONSE_TIME :
        try {
          statistics.addResponseTime(Double.valueOf(message.getElapsed()));
        } catch (NumberFormatException e) {
          System.out.println(message.getElapsed());
        }
        break;
      case INSTANCES_RUNNING :
        try {
          statistics.addRunningInstances(Double.valueOf(message.getElapsed()));
        } catch (NumberFormatException e) {
          // Unlike the timing cases, an unparsable instance count is recorded as 0.0.
          statistics.addRunningInstances(0.0);
        }
        break;
      default :
    }

  }

  public void resetStatistics() {
    this.statisticsBySource.clear();
  }

  public List<ServiceStatistics> getStatistics() {
    // The list is a new copy, but the ServiceStatistics objects in it are the same ones the map
    // holds.
    return new ArrayList<ServiceStatistics>(this.statisticsBySource.values());
  }

  public ServiceStatistics lookupStatistic(String source) {

    ServiceStatistics statistics = this.statisticsBySource.get(source);
    if (statistics == null) {
      statistics = new ServiceStatistics(source);
      this.statisticsBySource.put(source, statistics);
    }
    return statistics;

  }

  public void addStats(ServiceStatistics serviceStatistics) {
    // The incoming statistics are merged into the entry for their service name.
    lookupStatistic(serviceStatistics.getServiceName()).include(serviceStatistics);
  }

}
