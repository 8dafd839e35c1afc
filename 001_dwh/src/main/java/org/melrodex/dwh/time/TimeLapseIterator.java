/*
 * Counts down from the first id to the second, both included, returning one TimeStamp per id.
 */
package org.melrodex.dwh.time;

import java.util.Iterator;

public class TimeLapseIterator implements Iterator<TimeStamp>{
	private long from ;
	private long to ;

	public TimeLapseIterator(long from, long to) {
		this.from = from ;
		this.to = to ;
	}

	@Override
	public boolean hasNext() {
		if (from >= to) return true ;
		return false;
	}

	@Override
	public TimeStamp next() {
		try {
			// The id is decremented even when building the stamp fails, so a failed step returns
			// null and moves on.
			return new TimeStamp(from--);
		} catch (Exception e) {
			e.printStackTrace();
			return null ;
		}
	}

	@Override
	public void remove() {}
}
