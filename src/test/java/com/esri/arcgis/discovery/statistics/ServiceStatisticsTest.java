/*
 * Tests the service statistics model end to end. Log events fed through a StatisticsAccumulator
 * are counted into one ServiceStatistics per source, and those statistics are merged across
 * accumulations. They are also written to, and parsed back from, several text forms and a JSON
 * form. Every test starts from the shared fixture accumulated(), so each expected number traces
 * back to its event list.
 */
package com.esri.arcgis.discovery.statistics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.esri.arcgis.discovery.json.JSONObject;
import com.esri.arcgis.discovery.logging.impl.LogMessage;

import org.junit.jupiter.api.Test;

class ServiceStatisticsTest {

  private static final String SERVICE = "Maps/Parcels.MapServer";

  /**
   * Builds one log event for the fixed service. The elapsed time stays a string because the
   * accumulator is expected to parse it, and the fixture feeds it unparsable values on purpose.
   */
  private static LogMessage event(int code, String elapsed) {
    LogMessage m = new LogMessage();
    m.setSource(SERVICE);
    m.setCode(code);
    m.setElapsed(elapsed);
    return m;
  }

  private static ServiceStatistics accumulated() {
    StatisticsAccumulator accumulator = new StatisticsAccumulator();
    // These events carry no elapsed time. The expected request totals of 3 and 2 match the three
    // 10001 entries and the two 10002 entries.
    for (int code : new int[] {10001, 10001, 10001, 10002, 10002, 10003, 10004, 10005, 10006, 9003})
      accumulator.addEvent(event(code, ""));
    accumulator.addEvent(event(10008, "0.5"));
    accumulator.addEvent(event(10008, "1.5"));
    accumulator.addEvent(event(10009, "0.25"));
    accumulator.addEvent(event(10010, "2.0"));
    accumulator.addEvent(event(10010, "4.0"));
    // An unparsable elapsed value is dropped rather than counted. Response times end with only 2.0
    // and 4.0, so the average is (2.0 + 4.0) / 2 = 3.0, and the count after two merges is 4.
    accumulator.addEvent(event(10010, "not a time"));
    accumulator.addEvent(event(10011, "3"));
    // Running instances treat the non-numeric value differently, counting it as zero. The count is
    // 2, the minimum 0.0 and the maximum 3.0.
    accumulator.addEvent(event(10011, "none"));
    // All events share one source, so exactly one statistics entry must exist.
    assertEquals(1, accumulator.getStatistics().size());
    return accumulator.getStatistics().get(0);
  }

  @Test
  void accumulatesLogEvents() {
    ServiceStatistics s = accumulated();
    assertEquals(SERVICE, s.getServiceName());
    assertEquals(3, s.getTotalRequests());
    assertEquals(2, s.getSucceededRequests());
    assertEquals(1, s.getFailedRequests());
    assertEquals(1, s.getUsageTimedoutRequests());
    assertEquals(1, s.getWaitTimedoutRequests());
    assertEquals(ServiceStatistics.SERVICE_CREATED, s.getServiceLifecycleEvent());
    assertEquals(2, s.getUsageTimesStatistic().getCount());
    assertEquals(2.0, s.getUsageTimesStatistic().getTotal());
    assertEquals(0.5, s.getUsageTimesStatistic().getMinimum());
    assertEquals(1.5, s.getUsageTimesStatistic().getMaximum());
    assertEquals(0.25, s.getWaitTimesStatistic().average());
    assertEquals(3.0, s.getResponseTimesStatistic().average());
    assertEquals(2, s.getRunningInstancesStatistic().getCount());
    assertEquals(0.0, s.getRunningInstancesStatistic().getMinimum());
  }

  @Test
  void mergesStatistics() {
    StatisticsAccumulator accumulator = new StatisticsAccumulator();
    // Merging two identical copies doubles the counters (3 + 3 = 6), while the minimum and maximum
    // stay at 2.0 and 4.0.
    accumulator.addStats(accumulated());
    accumulator.addStats(accumulated());
    ServiceStatistics s = accumulator.lookupStatistic(SERVICE);
    assertEquals(6, s.getTotalRequests());
    assertEquals(4, s.getResponseTimesStatistic().getCount());
    assertEquals(2.0, s.getResponseTimesStatistic().getMinimum());
    assertEquals(4.0, s.getResponseTimesStatistic().getMaximum());
    assertTrue(new ServiceStatistics("empty").areEmpty());
    assertFalse(s.areEmpty());
    // After a reset the accumulator holds no entries at all, not empty ones.
    accumulator.resetStatistics();
    assertTrue(accumulator.getStatistics().isEmpty());
  }

  @Test
  void textFormsAreWrittenAndReadBack() {
    ServiceStatistics s = accumulated();
    ServiceStatistics all = ServiceStatistics.parseStatistics(s.toString());
    assertEquals(s.getServiceName(), all.getServiceName());
    assertEquals(s.getFailedRequests(), all.getFailedRequests());
    assertEquals(s.getUsageTimesStatistic().getMaximum(), all.getUsageTimesStatistic().getMaximum());
    assertEquals(s.getRunningInstancesStatistic().getTotal(), all.getRunningInstancesStatistic().getTotal());

    // The usage form keeps the request counts and response times: total 2.0 + 4.0 = 6.0, maximum
    // 4.0.
    ServiceStatistics usage = ServiceStatistics.fromUsageString(s.toUsageString());
    assertEquals(3, usage.getTotalRequests());
    assertEquals(2, usage.getSucceededRequests());
    assertEquals(4.0, usage.getResponseTimesStatistic().getMaximum());
    assertEquals(6.0, usage.getResponseTimesStatistic().getTotal());

    ServiceStatistics instances = ServiceStatistics.fromInstanceString(s.toInstanceString());
    assertEquals(2, instances.getRunningInstancesStatistic().getCount());
    assertEquals(3.0, instances.getRunningInstancesStatistic().getMaximum());
    // include merges the full statistics in, so wait and response times become available
    // afterwards.
    instances.include(s);
    assertEquals(0.25, instances.getWaitTimesStatistic().getMinimum());
    assertEquals(4.0, instances.getResponseTimesStatistic().getMaximum());

    ServiceStatistics lifecycle = ServiceStatistics.fromLifecycleString(s.toLifecycleString());
    assertEquals(ServiceStatistics.SERVICE_CREATED, lifecycle.getServiceLifecycleEvent());

    // Each parser rejects text of another form, or plain text, by returning null rather than
    // throwing.
    assertNull(ServiceStatistics.fromUsageString(s.toInstanceString()));
    assertNull(ServiceStatistics.fromLifecycleString("no statistics"));
    assertNull(ServiceStatistics.parseStatistics(s.toUsageString()));
  }

  @Test
  void jsonFormIsWrittenAndReadBack() {
    ServiceStatistics s = accumulated();
    Statistic responseTimes = new Statistic();
    for (double value : new double[] {0.073, 0.2, 0.3, 0.35, 0.38, 0.374, 0.492})
      responseTimes.addValue(value);
    // Seven fractional response times replace the fixture's values, so the JSON round trip is
    // tested with numbers that are not whole.
    s.setResponseTimesStatistic(responseTimes);
    JSONObject json = ServiceStatistics.toJSONObject(s);
    ServiceStatistics back = ServiceStatistics.fromJSONObject(new JSONObject(json.toString()));
    // The lifecycle event is copied over before comparing, so the two toString forms can be
    // compared whether or not the JSON form carries it.
    back.setServiceLifecycleEvent(s.getServiceLifecycleEvent());
    assertEquals(s.toString(), back.toString());
    // A JSON object without any fields yields null.
    assertNull(ServiceStatistics.fromJSONObject(new JSONObject()));
  }
}
