/*
 * Encodes a point in time at one of six scales, from year down to second, as a single negative
 * long id. It also decodes that id back into field values, a Calendar or a Date. Year and month
 * ids are built arithmetically from the fields. Finer scales divide UTC epoch milliseconds by the
 * unit length and add a per-scale offset. When only an id is given, the scale is recovered from
 * its magnitude using the RANGES thresholds, and every static table is indexed by the scale's id.
 */
package org.melrodex.dwh.time;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeStamp {

	private static final long STEP = 1000;
	/**
	 * Milliseconds per unit for each scale id; only the day, hour, minute and second entries are
	 * read, since year and month ids are built from fields.
	 */
	private static final long[] STEPS = new long[] {
		STEP * 60 * 60 * 24 * 365,
		STEP * 60 * 60 * 24 * 30,
		STEP * 60 * 60 * 24,
		STEP * 60 * 60,
		STEP * 60,
		STEP
	};
	
	private static final long RANGE = 1000;
	/**
	 * Thresholds on the id magnitude; calculateScale keeps the first scale whose next entry
	 * exceeds the magnitude.
	 */
	private static final long[] RANGES = new long[] {
		RANGE,
		RANGE * 12,
		RANGE * 365,
		RANGE * 365 * 24,
		RANGE * 365 * 24 * 60,
		RANGE * 365 * 24 * 60 * 60
	};
	
	private static final long OFFSET = 719164;
	/**
	 * Added to the unit count at day and finer scales, multiplied by 24 and then 60 so it is
	 * expressed in each scale's unit.
	 */
	private static final long[] OFFSETS = new long[] {
		0,
		0,
		OFFSET,
		OFFSET * 24,
		OFFSET * 24 * 60,
		OFFSET * 24 * 60 * 60
	};
	
	/**
	 * Calendar field read for each scale id when splitting a timestamp into values.
	 */
	private static final int[] FIELDS = new int[] {
		Calendar.YEAR, 
		Calendar.MONTH,
		Calendar.DAY_OF_MONTH,
		Calendar.HOUR_OF_DAY,
		Calendar.MINUTE,
		Calendar.SECOND
	};
	
	
	// Always negative; its magnitude encodes the point in time at the given scale.
	private long id;
	
	private TimeScale scale;
	
	static {
		// Sets the default zone for the whole JVM, so every Calendar.getInstance here works in
		// UTC.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}
	
	public TimeStamp(long innerId) throws InvalidTimeStamp {
		init(innerId, calculateScale(innerId));
	}
	
	public TimeStamp(Date date, TimeScale s) throws InvalidTimeStamp {
		init(date, s);
	}
	
	public TimeStamp(int year) throws InvalidTimeStamp {
		init(year, 0, 0, 0, 0, 0, TimeScale.YEAR);
	}
	
	/**
	 * Months are 1-based here; init subtracts one for Calendar.
	 */
	public TimeStamp(int year, int month) throws InvalidTimeStamp {
		init(year, month, 0, 0, 0, 0, TimeScale.MONTH);
	}
	
	public TimeStamp(int year, int month, int day) throws InvalidTimeStamp {
		init(year, month, day, 0, 0, 0, TimeScale.DAY);
	}
	
	public TimeStamp(int year, int month, int day, int hour) throws InvalidTimeStamp {
		init(year, month, day, hour, 0, 0, TimeScale.HOUR);
	}
	
	public TimeStamp(int year, int month, int day, int hour, int minute) throws InvalidTimeStamp {
		init(year, month, day, hour, minute, 0, TimeScale.MINUTE);
	}
	
	public TimeStamp(int year, int month, int day, int hour, int minute, int second) throws InvalidTimeStamp {
		init(year, month, day, hour, minute, second, TimeScale.SECOND);
	}
	
	public TimeStamp(int[] values) throws InvalidTimeStamp, InvalidTimeScale {
		// An array of length n maps to scale id n - 1, so three values give a day timestamp;
		// fields finer than the scale are passed as zero.
		TimeScale s = TimeScale.get(values.length - 1);
		switch(s.getId()) {
			case 0:
				init(values[0], 0, 0, 0, 0, 0, s);		
			break;
			case 1:
				init(values[0], values[1], 0, 0, 0, 0, s);
			break;
			default:
				init(values[0], values[1], values[2],
					 s.compareTo(TimeScale.HOUR) >= 0 ? values[3] : 0,
					 s.compareTo(TimeScale.MINUTE) >= 0 ? values[4] : 0,
					 s.compareTo(TimeScale.SECOND) >= 0 ? values[5] : 0,
					 s);				
			break;
		}
	}
	
	public static TimeStamp parseString(String innerIdStr) {
		return new TimeStamp(Long.parseLong(innerIdStr));
	}
	
	public int[] getValues() {
		Calendar c = this.getCalendarInstance();
		if(scale.compareTo(TimeScale.YEAR) == 0) {
			c.set((int) -id, 0, 1);
		} else if(scale.compareTo(TimeScale.MONTH) == 0) {
			c.set(0, (int) -id, 1);
		} else {
			c.setTimeInMillis((-id - OFFSETS[scale.getId()]) * STEPS[scale.getId()]);
		}
		int[] values = new int[scale.getId() + 1];
		int idx = scale.getId();
		TimeScale s = scale;
		// Walks from the finest field up to year via goUp, adding one to the month since Calendar
		// counts months from zero.
		while(s != null) {
			values[idx] = c.get(FIELDS[idx]);
			if(s == TimeScale.MONTH) {
				values[idx]++;
			}
			s = s.goUp();
			idx--;
		}
		return values;
	}
	
	public String getName() {
		String str = "";
		for(int value : this.getValues()) {
			// Zero-pads values under ten and joins them with slashes, e.g. 2020, 3, 5 gives
			// 2020/03/05; the leading slash is dropped below.
			str += "/" + (value < 10 ? "0" : "") + value;
		}
		return str.substring(1);
	}
	
	public long getId() {
		return id;
	}
	
	public TimeScale getScale() {
		return scale;
	}
	
	public Calendar getCalendar() {
		Calendar c = this.getCalendarInstance();
		if(scale.compareTo(TimeScale.YEAR) == 0) {
			c.set((int) -id, 0, 1, 0, 0, 0);
		} else if(scale.compareTo(TimeScale.MONTH) == 0) {
			c.set((int) -id / 12, (int) -id % 12, 1, 0, 0, 0);
		} else {
			c.setTimeInMillis((-id - OFFSETS[scale.getId()]) * STEPS[scale.getId()]);
		}
		return c;
	}
	
	public Date getDate() {
		return this.getCalendar().getTime();
	}
	
	public boolean isEquals(TimeStamp time) {
		if(id == time.id) {
			return true;
		}
		return false;
	}
	
	/**
	 * Ids are negative, so a later point at the same scale has the lower id and compares as less;
	 * e.g. 2021 (-2021) against 2020 (-2020) gives -1.
	 */
	public int compareTo(TimeStamp time) {
		if(this.id < time.id) {
			return -1;
		} else if(this.id > time.id) {
			return 1;
		} else {
			return 0;
		}
	}
	
	/**
	 * Rebuilds at the next coarser scale through a Date, dropping the finer fields; returns null
	 * when there is no coarser scale.
	 */
	public TimeStamp goUp() {
		TimeScale s = scale.goUp();
		if(s != null) {
			return new TimeStamp(this.getDate(), s);
		}
		return null;
	}
	
	public TimeStamp setScale(TimeScale s) throws InvalidTimeStamp, InvalidTimeScale {
		return new TimeStamp(this.getDate(), s);
	}
	
	public TimeStamp add(int value) {
		try {
			// Subtracting grows the magnitude, moving forward by value units; the scale is
			// recomputed from the new id, and a non-negative result yields null.
			return new TimeStamp(this.id - value);
		} catch (InvalidTimeStamp e) {
			return null;
		}
	}
	
	private TimeScale calculateScale(long innerId) {
		TimeScale s = TimeScale.YEAR;
        while(true) {
        	// Stops at the first scale whose next RANGES entry exceeds the magnitude; e.g. -24000
        	// is not under 12000 for YEAR, then fits under 365000 for MONTH.
        	if(s == TimeScale.SECOND || -innerId < RANGES[s.getId() + 1]) {
        		break;
        	}
        	s = s.goDown();
        }
		return s;
	}
	
	private void init(long innerId, TimeScale s) throws InvalidTimeStamp {
		// Zero and positive ids are rejected; the decoding methods negate id and expect a positive
		// result.
		if(innerId >= 0) {
			throw new InvalidTimeStamp("Id must be a negative number");
		}
		this.id = innerId;
		this.scale = s;
		checkScale();
	}
	
	private void checkScale() throws InvalidTimeStamp {
	}
	
	private void init(Date date, TimeScale s) throws InvalidTimeStamp {
		Calendar c = this.getCalendarInstance();
		c.setTime(date);
		this.scale = s;
		if(s == TimeScale.YEAR) {
			init(c.get(Calendar.YEAR), 0, 0, 0, 0, 0, s);
		} else if(s == TimeScale.MONTH) {
			// Month is shifted to 1-based because the field-based init subtracts one.
			init(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 0, 0, 0, 0, s);
		} else {
			init(c.get(Calendar.YEAR),
				 s.compareTo(TimeScale.MONTH) >= 0 ? c.get(Calendar.MONTH) + 1  : 0,
				 s.compareTo(TimeScale.DAY) >= 0 ? c.get(Calendar.DATE) : 0,
				 s.compareTo(TimeScale.HOUR) >= 0 ? c.get(Calendar.HOUR_OF_DAY) : 0,
				 s.compareTo(TimeScale.MINUTE) >= 0 ? c.get(Calendar.MINUTE) : 0,
				 s.compareTo(TimeScale.SECOND) >= 0 ? c.get(Calendar.SECOND) : 0,
				 s);
		}
	}
	
	private void init(int year, int month, int day, int hour, int minute, int second, TimeScale s) throws InvalidTimeStamp {
		try {
			this.scale = s;
			if(this.scale == TimeScale.YEAR){
				this.id = -year;
			} else 	if(this.scale == TimeScale.MONTH){
				// Counts months from year zero: March 2020 gives -(24240 + 3 - 1) = -24242.
				this.id = -(year * 12 + month - 1);
			} else {
				Calendar c = this.getCalendarInstance();
				c.set(year, month - 1, day, hour, minute, second);
				// Milliseconds are truncated to whole units before the offset is added; e.g. at
				// HOUR the count is millis / 3600000 plus 719164 * 24.
				this.id = -(c.getTimeInMillis() / STEPS[s.getId()] + OFFSETS[s.getId()]);
			}
		} catch(Exception e) {
			// Any exception during conversion is rethrown as InvalidTimeStamp with the same
			// message.
			throw new InvalidTimeStamp(e.getMessage());
		}
	}
	
	private Calendar getCalendarInstance() {
		return Calendar.getInstance();
	}
	
}
