/*
 * Duplicate-free list of scales, kept sorted by MetricUnit, that returns a typed Scale array.
 */
package org.melrodex.dwh.metricunit;

import org.melrodex.dwh.nameable.NameableList;

public class ScaleList extends NameableList<Scale> {
	private static final long serialVersionUID = -6237950643905135797L;

	public Scale[] toArray() {
		return super.toArray(new Scale[this.size()]) ;
	}
}
