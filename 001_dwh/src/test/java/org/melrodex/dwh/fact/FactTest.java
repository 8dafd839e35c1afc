/*
 * Exercises facts on their own, in a FactList, and inside a CubeSession. The fact helper packs the
 * time-stamp id first and the product id second into the component array, with units as the only
 * measure. The measures helper prints measure 0 of each fact in list order, so every string check
 * also checks order.
 */
package org.melrodex.dwh.fact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.melrodex.dwh.cube.Cube;
import org.melrodex.dwh.dimension.Member;
import org.melrodex.dwh.dimension.component.Component;
import org.melrodex.dwh.dimension.time.TimeDimension;
import org.melrodex.dwh.dimension.time.TimeMember;
import org.melrodex.dwh.factpipe.CubeSession;
import org.melrodex.dwh.time.TimeScale;
import org.melrodex.dwh.time.TimeStamp;

public class FactTest {

	@Test
	public void factListsSortByDateAndFilterByMembers() {
		// Three facts: day 15 with product 1 and 1 unit, day 14 with product 2 and 2 units, day 16
		// with product 1 and 3 units.
		FactList facts = new FactList(new Fact[] { fact(15, 1, 1), fact(14, 2, 2), fact(16, 1, 3) });
		facts.sortByDate();
		// Sorted by day, 14, 15, 16 gives units 2, 1, 3.
		assertEquals("[2.0, 1.0, 3.0]", measures(facts));
		assertEquals("[1.0]", measures(facts.filter(new TimeMember(new TimeStamp(2025, 3, 15)))));
		// Component 1 matches the facts on days 15 and 16, kept in their sorted order.
		assertEquals("[1.0, 3.0]", measures(facts.filter(new Component(1))));
		Component heavy = new Component(1);
		heavy.addFeature("weight", 2.5);
		assertTrue(heavy.contains("weight", 2.5));
		// With an array, a fact is kept when it matches any member: day 14 matches product 2 and
		// day 15 matches the time member, while day 16 matches neither.
		assertEquals("[2.0, 1.0]", measures(facts.filter(new Member[] { new Component(2), new TimeMember(new TimeStamp(2025, 3, 15)) })));
		// An empty member array filters nothing out.
		assertEquals(3, facts.filter(new Member[0]).size());
	}

	@Test
	public void factsRollUpInTimeAndAggregateMeasures() {
		Fact fact = fact(14, 1, 2);
		// Day goes up to month, then to year; a third step at year scale fails.
		assertTrue(fact.goUp());
		assertEquals("2025/03", fact.getTimeStamp().getName());
		assertTrue(fact.goUp());
		assertFalse(fact.goUp());
		assertFalse(fact.isAggregated());
		// Starting from 2 units, adding 3 gives 5 and adding 5 with a count of 2 gives 10; the
		// count goes 1 + 1 + 2 = 4.
		fact.add(new double[] { 3 });
		fact.add(new double[] { 5 }, 2);
		assertEquals(10, fact.getMeasure(0), 0);
		assertEquals(4, fact.getAggregationCount());
		assertTrue(fact.isAggregated());
	}

	@Test
	public void cubeSessionRefusesAFactAtAnotherScale() {
		CubeSession session = new CubeSession(new Cube("sales", TimeScale.DAY, new TimeDimension()));
		session.add(fact(14, 1, 1));
		Fact monthly = fact(14, 1, 1);
		monthly.goUp();
		// A session on a day-scale cube refuses a fact rolled up to month, and the fact already
		// added stays the only one.
		assertThrows(CubeSession.FactSessionException.class, () -> session.add(monthly));
		assertEquals(1, session.getFactList().size());
	}

	private Fact fact(int day, long product, double units) {
		return new Fact(new long[] { new TimeStamp(2025, 3, day).getId(), product }, new double[] { units });
	}

	private String measures(FactList facts) {
		StringBuilder text = new StringBuilder();
		for (Fact fact : facts) {
			text.append(text.length() == 0 ? "" : ", ").append(fact.getMeasure(0));
		}
		return "[" + text + "]";
	}
}
