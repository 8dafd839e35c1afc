/*
 * Defines six time scale constants, from YEAR with id 0, the coarsest, to SECOND with id 5, the
 * finest. The private constructor means these are the only instances, so code here compares them
 * by reference. goUp moves toward YEAR and goDown toward SECOND, each returning null at its end.
 */
package org.melrodex.dwh.time;

/***
 * @brief
 *
 * Value Object and Enumeration of TimeScales used by TimeStamps and TimeLapses.<br><br>
 *
 * Can take the following values:
 *
 * <ul>
 *   <li>YEAR</li>
 *   <li>MONTH</li>
 *   <li>DAY</li>
 *   <li>HOUR</li>
 *   <li>MINUTE</li>
 *   <li>SECOND</li>
 * </ul>

 ***/

public class TimeScale {
	public static final TimeScale YEAR = new TimeScale(0);
	public static final TimeScale MONTH = new TimeScale(1);
	public static final TimeScale DAY = new TimeScale(2);
	public static final TimeScale HOUR = new TimeScale(3);
	public static final TimeScale MINUTE = new TimeScale(4);
	public static final TimeScale SECOND = new TimeScale(5);
	/**
	 * Declared after the constants, so static initialization fills it with them; declared earlier,
	 * it would hold nulls. Its order must match the ids, because goUp, goDown and get(int) index
	 * it by id.
	 */
	private static final TimeScale[] scales =
		{TimeScale.YEAR, TimeScale.MONTH, TimeScale.DAY, TimeScale.HOUR, TimeScale.MINUTE, TimeScale.SECOND} ;
	private static final String[] label = 
		{"Year", "Month", "Day", "Hour", "Minute", "Second"} ;
	private final int id ;

	public static TimeScale get(String scale) throws InvalidTimeScale {
		// Matching ignores case, so "day" returns DAY, and a null name throws
		// NullPointerException.
		String upperScale = scale.toUpperCase() ;
		
		if (upperScale.equals("SECOND")) return SECOND ;
		if (upperScale.equals("MINUTE")) return MINUTE ;
		if (upperScale.equals("HOUR")) return HOUR ;
		if (upperScale.equals("DAY")) return DAY ;
		if (upperScale.equals("MONTH")) return MONTH ;
		if (upperScale.equals("YEAR")) return YEAR ;
		throw new InvalidTimeScale("The scale " + scale + " is not valid");
	}

	private TimeScale(int id) {
		this.id = id ;
	}

	public TimeScale goUp() {
		if (this == YEAR) return null ;
		return scales[this.id - 1] ;
	}

	public TimeScale goDown() {
		if (this == SECOND) return null ;
		return scales[this.id + 1] ;
	}

	public int getId() {
		return id ;
	}

	public String getLabel() {
		return label[id] ;
	}

	/**
	 * Coarser scales compare lower, so YEAR against DAY gives -1.
	 */
	public int compareTo(TimeScale scale ){
		if (id < scale.id) return -1 ;
		if (id > scale.id) return 1 ;
		return 0 ;
	}

	static public TimeScale get(int index) throws InvalidTimeScale {
		if (index < 0 || index > 5)
		 	throw new InvalidTimeScale("Scale out of bounds " + index) ;
		return scales[index] ;
	}
}
