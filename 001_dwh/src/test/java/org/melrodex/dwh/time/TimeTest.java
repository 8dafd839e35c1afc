/*
 * Checks time stamps, scales and lapses. A stamp built from one to six values gets the scale at
 * that index, and its id carries scale, name and values. The tests also cover stepping up scales,
 * adding steps with calendar carry, inclusive lapse iteration, intersection, union, and refusal of
 * unknown scales or badly ordered lapses.
 */
package org.melrodex.dwh.time;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.melrodex.dwh.dimension.time.TimeMemberList;

public class TimeTest {

	@Test
	public void timeStampsKeepNameValuesAndScaleThroughTheirId() {
		TimeStamp[] stamps = { new TimeStamp(2025), new TimeStamp(2025, 3), new TimeStamp(2025, 3, 14),
				new TimeStamp(2025, 3, 14, 9), new TimeStamp(2025, 3, 14, 9, 30), new TimeStamp(2025, 3, 14, 9, 30, 15) };
		int[] values = { 2025, 3, 14, 9, 30, 15 };
		// The loop index is both the number of values minus one and the scale index passed to
		// TimeScale.get.
		for (int scale = 0; scale < stamps.length; scale++) {
			// Rebuilding from the id alone must restore everything checked below.
			TimeStamp stamp = new TimeStamp(stamps[scale].getId());
			assertEquals(TimeScale.get(scale), stamp.getScale());
			assertEquals(stamps[scale].getName(), stamp.getName());
			assertArrayEquals(Arrays.copyOf(values, scale + 1), stamp.getValues());
			// The int-array constructor gives the same name as the id route.
			assertEquals(stamp.getName(), new TimeStamp(stamp.getValues()).getName());
		}
		assertEquals("2025/03/14/09/30/15", stamps[5].getName());
	}

	@Test
	public void goUpWalksToTheYearAndAddStepsOnAtTheScale() {
		TimeStamp stamp = new TimeStamp(2025, 3, 14, 9, 30, 15);
		// Each goUp drops the finest field, from seconds down to the year.
		for (String name : new String[] { "2025/03/14/09/30", "2025/03/14/09", "2025/03/14", "2025/03", "2025" }) {
			stamp = stamp.goUp();
			assertEquals(name, stamp.getName());
		}
		// There is no scale above the year.
		assertNull(stamp.goUp());
		// setScale truncates a day stamp to its month.
		assertEquals("2025/03", new TimeStamp(2025, 3, 14).setScale(TimeScale.MONTH).getName());
		// Adding one day to 31 March carries into April.
		assertEquals("2025/04/01", new TimeStamp(2025, 3, 31).add(1).getName());
		// At month scale, adding one to December carries into the next year.
		assertEquals("2026/01", new TimeStamp(2025, 12).add(1).getName());
	}

	@Test
	public void lapsesIterateIntersectUniteAndGoUp() {
		TimeLapse first = lapse(1, 5);
		TimeLapse second = lapse(3, 9);
		ArrayList<String> names = new ArrayList<String>();
		// Iterating a lapse steps one unit of its scale and includes both ends.
		for (TimeStamp stamp : first) {
			names.add(stamp.getName());
		}
		assertEquals(Arrays.asList("2025/03/01", "2025/03/02", "2025/03/03", "2025/03/04", "2025/03/05"), names);
		assertEquals(5, new TimeMemberList(first).size());
		// check includes both bounds and nothing past them.
		assertTrue(first.check(new TimeStamp(2025, 3, 1)) && first.check(new TimeStamp(2025, 3, 5)));
		assertFalse(first.check(new TimeStamp(2025, 3, 6)));
		// Days 1–5 and 3–9 overlap on 3–5 and together cover 1–9; lapses are compared through
		// toString.
		assertEquals(lapse(3, 5).toString(), first.insersect(second).toString());
		assertEquals(lapse(1, 9).toString(), first.union(second).toString());
		// Raising a lapse of March days to month scale collapses both ends to March.
		TimeLapse month = first.goUp();
		assertEquals(TimeScale.MONTH, month.getScale());
		assertEquals("2025/03", month.getFrom().getName());
		assertEquals("2025/03", month.getTo().getName());
		// Lapses that do not overlap have no intersection and throw.
		assertThrows(InvalidTimeLapse.class, () -> lapse(1, 2).insersect(lapse(5, 6)));
	}

	@Test
	public void unknownScalesAndLapsesFromAfterToAreRefused() {
		assertEquals(TimeScale.HOUR, TimeScale.get("hour"));
		// An unknown name is refused.
		assertThrows(InvalidTimeScale.class, () -> TimeScale.get("WEEK"));
		// Index 6 is past the six scales, indices 0 to 5, used above.
		assertThrows(InvalidTimeScale.class, () -> TimeScale.get(6));
		assertThrows(InvalidTimeLapse.class, () -> lapse(5, 1));
		// A lapse whose ends have different scales is refused.
		assertThrows(InvalidTimeLapse.class, () -> new TimeLapse(new TimeStamp(2025, 3), new TimeStamp(2025, 3, 1)));
	}

	private TimeLapse lapse(int fromDay, int toDay) {
		return new TimeLapse(new TimeStamp(2025, 3, fromDay), new TimeStamp(2025, 3, toDay));
	}
}
