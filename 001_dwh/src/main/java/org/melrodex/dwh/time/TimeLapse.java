/*
 * Represents a range of time stamp ids at one scale, storing from as the larger id and to as the
 * smaller. Iteration walks down from from to to, including both. insersect and union combine
 * lapses of the same scale into new lapses.
 */
package org.melrodex.dwh.time;

import java.util.Iterator;

public class TimeLapse implements Iterable<TimeStamp> {
	private long from ;
	private long to ;
	private TimeScale scale ;

	public TimeLapse(long from, long to) {
		init(new TimeStamp(from), new TimeStamp(to)) ;
	}

	public TimeLapse(TimeStamp from, TimeStamp to) {
		init(from, to) ;
	}

	public TimeLapse(TimeScale scale) {
		from = 0;
		to = 0;
		this.scale = scale;
	}

	public TimeScale getScale() {
		return this.scale ;
	}

	/**
	 * For from 10 and to 7 this gives 3.
	 */
	public long size() {
		return from - to ;
	}

	public Iterator<TimeStamp> iterator() {
		return new TimeLapseIterator(from, to) ;
	}

	public boolean check(TimeStamp timeStamp) {
		// True when the id lies between to and from, both included.
		if (from >= timeStamp.getId() && to <= timeStamp.getId()) return true ;
		return false ;
	}

	public TimeStamp getFrom() {
		try {
			return new TimeStamp(from) ;
		} catch(InvalidTimeStamp e) {
			return null ;
		}
	}

	public TimeStamp getTo() {
		try {
			return new TimeStamp(to) ;
		} catch(InvalidTimeStamp e) {
			return null ;
		}
	}

	/**
	 * The scale-only constructor leaves from and to at 0, so both are set directly afterwards from
	 * the coarser stamps.
	 */
	public TimeLapse goUp() {
		TimeLapse timeLapse = new TimeLapse(scale.goUp()) ;
		timeLapse.from = getFrom().goUp().getId() ;
		timeLapse.to = getTo().goUp().getId() ;
		return timeLapse ;
	}

	public TimeLapse insersect(TimeLapse timeLapses[]) {
		TimeLapse intersectedTimeLapse = this ; 
		for(TimeLapse timeLapse : timeLapses) {
			intersectedTimeLapse = intersectedTimeLapse.insersect(timeLapse) ;
		}
		return intersectedTimeLapse ;
	}

	public TimeLapse insersect(TimeLapse timeLapse) {
		if (scale != timeLapse.scale)
			throw new InvalidTimeLapse() ;

		// Taking the smaller from and the larger to keeps the overlap, so [10..7] with [8..5]
		// gives [8..7]. Disjoint lapses yield a from below to, which checkTimeLapse rejects.
		return new TimeLapse(
			Math.min(from, timeLapse.from),
			Math.max(to, timeLapse.to)) ;
	}

	public TimeLapse union(TimeLapse timeLapses[]) {
		TimeLapse unionTimeLapse = this ; 
		for(TimeLapse timeLapse : timeLapses) {
			unionTimeLapse = unionTimeLapse.union(timeLapse) ;
		}
		return unionTimeLapse ;
	}

	public TimeLapse union(TimeLapse timeLapse) {
		if (scale != timeLapse.scale)
			throw new InvalidTimeLapse() ;

		// Gives the span covering both lapses, gaps included, so [10..9] with [5..3] gives
		// [10..3].
		return new TimeLapse(
			Math.max(from, timeLapse.from),
			Math.min(to, timeLapse.to)) ;
	}

	public String toString() {
		// Builds stamps directly, so an invalid id throws here instead of yielding null as getFrom
		// does.
		return  "From: "  + new TimeStamp(from).getDate() +
			". To: " + new TimeStamp(to).getDate()
		 ;
	}

	private void init(TimeStamp from, TimeStamp to) {
		checkTimeLapse(from, to) ;
		this.from = from.getId() ;
		this.to = to.getId() ;
		scale = from.getScale() ;
	}

	private void checkTimeLapse(TimeStamp from, TimeStamp to) {
		if (from.getScale() != to.getScale())
			throw new InvalidTimeLapse("From and To TimeScales must be equals") ;
		if (from.getId() < to.getId())
			throw new InvalidTimeLapse("From is greater than To") ;
	}
}
