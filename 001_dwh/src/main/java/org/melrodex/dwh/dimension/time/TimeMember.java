/*
 * A member of the time dimension holding a time stamp id together with its scale. Its name is the
 * id's decimal text, and both identify and check match only an id equal to the stored one.
 */
package org.melrodex.dwh.dimension.time;

import org.melrodex.dwh.dimension.Member;
import org.melrodex.dwh.time.InvalidTimeStamp;
import org.melrodex.dwh.time.TimeScale;
import org.melrodex.dwh.time.TimeStamp;

public class TimeMember extends Member {
	private long timestamp;
	private TimeScale scale;
	
	public TimeMember(long timestamp, TimeScale scale) {
		this.timestamp = timestamp;
		this.scale = scale;
	}
	
	public TimeMember(TimeStamp timeStamp) {
		this.timestamp = timeStamp.getId();
		this.scale = timeStamp.getScale();
	}

	public TimeScale getScale() {
		return scale;
	}

	public String getName() {
		return timestamp + "";
	}

	public long getIdInLong() {
		return timestamp;
	}

	public void setId(String id) {
		
	}

	/**
	 * Builds a TimeStamp from the id alone, without the stored scale, and returns null when the
	 * TimeStamp constructor throws InvalidTimeStamp.
	 */
	public TimeStamp getTimeStamp() {
		try {
			return new TimeStamp(timestamp);
		} catch (InvalidTimeStamp e) {
			return null;
		}
	}
	
	@Override
	public boolean identify(long member) {
		if (timestamp == member) {
			return true;
		}
		return false;
	}

	public boolean check(long timeStamp) {
		if (this.timestamp == timeStamp) {
			return true;
		}
		return false;
	}
}
