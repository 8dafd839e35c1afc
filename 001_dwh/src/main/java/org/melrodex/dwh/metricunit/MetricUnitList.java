/*
 * Duplicate-free list of metric units whose toArray returns a MetricUnit array of exact size.
 */
package org.melrodex.dwh.metricunit;

import org.melrodex.dwh.nameable.NameableList;

public class MetricUnitList extends NameableList<MetricUnit> {
	private static final long serialVersionUID = -6237950643905135797L;

	public MetricUnit[] toArray() {
		return super.toArray(new MetricUnit[this.size()]) ;
	}
}
