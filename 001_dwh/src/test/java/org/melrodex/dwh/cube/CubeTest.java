/*
 * Checks that a cube keeps its metrics in the order they were added and refuses any metric or
 * dimension whose name it already holds.
 */
package org.melrodex.dwh.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.melrodex.dwh.dimension.Dimension;
import org.melrodex.dwh.dimension.time.TimeDimension;
import org.melrodex.dwh.metric.Metric;
import org.melrodex.dwh.time.TimeScale;

public class CubeTest {

	@Test
	public void metricsKeepTheirOrderAndNamesAreUnique() throws Exception {
		Cube cube = new Cube("sales", TimeScale.DAY, new TimeDimension());
		cube.add(new Dimension("product"));
		cube.add(new Metric("units"));
		cube.add(new Metric("amount"));
		Metric[] metrics = cube.getMetrics();
		assertEquals("units", metrics[0].getName());
		assertEquals("amount", metrics[1].getName());
		// Two dimensions: the product added here plus the time dimension given to the constructor.
		assertEquals(2, cube.getDimensions().length);
		assertThrows(CubeException.class, () -> cube.add(new Metric("units")));
		assertThrows(CubeException.class, () -> cube.add(new Dimension("product")));
		// Refused although no dimension named "time" was added, because the cube's time dimension
		// already carries that name.
		assertThrows(CubeException.class, () -> cube.add(new Dimension("time")));
		// The refused additions leave the metric array at its two entries.
		assertEquals(2, cube.getMetrics().length);
	}
}
