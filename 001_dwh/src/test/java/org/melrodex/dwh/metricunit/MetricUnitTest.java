/*
 * Checks that a metric unit sorts its scales by bound, chooses a scale for a value, and refuses a
 * second scale with the same name.
 */
package org.melrodex.dwh.metricunit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class MetricUnitTest {

	@Test
	public void scalesAreOrderedByTheirBoundAndChosenByValue() throws Exception {
		MetricUnit unit = new MetricUnit("weight");
		unit.add(new Scale("t", 1e6, 1e9));
		unit.add(new Scale("g", 1, 1e3));
		unit.add(new Scale("kg", 1e3, 1e6));
		// The scales were added in the order t, g, kg and come back sorted by their bounds.
		Scale[] scales = unit.getScales();
		assertEquals("g kg t", scales[0].getName() + " " + scales[1].getName() + " " + scales[2].getName());
		assertEquals("g", unit.getScale(10).getName());
		// A value equal to a bound falls into the next scale, so 1e3 picks kg rather than g.
		assertEquals("kg", unit.getScale(1e3).getName());
		assertEquals("t", unit.getScale(1e7).getName());
		// A value above every bound still gets the last scale.
		assertEquals("t", unit.getScale(1e12).getName());
		// The default is the first scale after sorting.
		assertEquals("g", unit.getDefaultScale().getName());
		assertEquals(1e3, unit.getScale("kg").getFactor(), 0);
		assertThrows(MetricUnitException.class, () -> unit.add(new Scale("kg", 1, 5)));
	}
}
