/*
 * Accumulates the count, total, minimum and maximum of doubles, either value by value or by
 * merging another accumulation; average divides the total by the count.
 */
package com.esri.arcgis.discovery.statistics;

/**
 * The count, total, minimum and maximum of a series of values.
 */
public class Statistic {
  private double total = 0;
  private double minimum = Double.MAX_VALUE;
  private double maximum = Double.MIN_VALUE;
  private int count = 0;

  public Statistic() {
  }

  public Statistic(double total, double minimum, double maximum, int count) {
    this.total = total;
    this.minimum = minimum;
    this.maximum = maximum;
    this.count = count;
  }

  public Statistic(Statistic other) {
    this(other.total, other.minimum, other.maximum, other.count);
  }

  public void addValue(double value) {
    total += value;
    if (value < minimum)
      minimum = value;
    // The count check makes the first value the maximum whatever the field started at; minimum
    // needs no such check, as any finite value is at most Double.MAX_VALUE.
    if (count == 0 || value > maximum)
      maximum = value;
    ++count;
  }

  public void mergeStatistic(Statistic other) {
    if (other == null || other.count == 0)
      return;
    // An empty accumulator takes the other's bounds and a zero total, so merging 3..5 (count 2,
    // total 8) into it gives exactly 3, 5, 8 and 2.
    if (count == 0) {
      total = 0;
      minimum = other.minimum;
      maximum = other.maximum;
    }
    total += other.total;
    minimum = Math.min(minimum, other.minimum);
    maximum = Math.max(maximum, other.maximum);
    count += other.count;
  }

  public double average() {
    // Returns 0 rather than NaN when there are no values.
    if (count == 0)
      return 0;
    return total / count;
  }

  public double getTotal() {
    return total;
  }

  public double getMinimum() {
    return minimum;
  }

  public double getMaximum() {
    return maximum;
  }

  public int getCount() {
    return count;
  }
}
