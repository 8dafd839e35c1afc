/*
 * Named cube made of a time scale, a list of dimensions that starts with its time dimension, and
 * an indexed list of metrics. Adding a metric or a dimension first rejects a name that is already
 * used, raising a CubeException.
 */
package org.melrodex.dwh.cube;

import org.melrodex.dwh.dimension.Dimension;
import org.melrodex.dwh.dimension.DimensionList;
import org.melrodex.dwh.dimension.time.TimeDimension;
import org.melrodex.dwh.metric.Metric;
import org.melrodex.dwh.metric.MetricList;
import org.melrodex.dwh.nameable.Nameable;
import org.melrodex.dwh.time.TimeScale;

public class Cube implements Nameable {

	private final String name;
	private final TimeScale timeScale;
	private final TimeDimension timeDimension;
	private final DimensionList dimensionList;
	private final MetricList metricList;

	public Cube(String name, TimeScale timeScale, TimeDimension timeDimension) {
		this.name = name;
		this.timeScale = timeScale;
		this.timeDimension = timeDimension;
		metricList = new MetricList();
		dimensionList = new DimensionList();
		// The time dimension is always the first entry of getDimensions, ahead of any dimension
		// added later.
		dimensionList.add(timeDimension);
	}

	@Override
	public String getName() {
		return name;
	}

	public TimeScale getTimeScale() {
		return timeScale;
	}

	public TimeDimension getTimeDimension() {
		return timeDimension;
	}

	public Dimension[] getDimensions() {
		// Each call builds a new array, so changing it leaves the cube unchanged.
		return dimensionList.toArray(new Dimension[0]);
	}

	public Dimension getDimension(String key) {
		return dimensionList.search(key);
	}

	public Metric[] getMetrics() {
		return metricList.toArray(new Metric[0]);
	}

	public Metric getMetric(String key) {
		return metricList.search(key);
	}

	public void add(Metric metric) throws CubeException {
		// The name check comes before the index is set, so a rejected metric keeps its index
		// unchanged.
		checkMetricNameNotExists(metric.getName());
		if (!metric.checkIndex()) {
			// A metric without an index takes the current metric count, e.g. with two metrics
			// present it gets 2, its position once added.
			metric.setIndex(metricList.size());
		}
		metricList.add(metric);
	}

	/**
	 * A dimension named like the time dimension is rejected as a duplicate.
	 */
	public void add(Dimension dimension) throws CubeException {
		checkDimensionNameNotExists(dimension.getName());
		dimensionList.add(dimension);
	}

	private void checkMetricNameNotExists(String name) throws CubeException {
		if (metricList.search(name) == null) {
			return;
		}
		throw new CubeException("Measure " + name + " already exists");
	}

	private void checkDimensionNameNotExists(String key) throws CubeException {
		if (dimensionList.search(key) == null) {
			return;
		}
		throw new CubeException("Dimension " + key + " already exists");
	}
}
