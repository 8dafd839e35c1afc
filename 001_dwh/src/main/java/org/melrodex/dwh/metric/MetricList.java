/*
 * Duplicate-free list of metrics whose toArray returns a Metric array of exact size.
 */
package org.melrodex.dwh.metric;

import org.melrodex.dwh.nameable.NameableList;

public class MetricList extends NameableList<Metric> {
	private static final long serialVersionUID = -6237950643905135797L;

	public Metric[] toArray() {
		return super.toArray(new Metric[this.size()]) ;
	}
}
