/*
 * Member list filled at construction with one TimeMember for each time stamp the given lapse
 * yields when iterated, in that order.
 */
package org.melrodex.dwh.dimension.time;

import org.melrodex.dwh.dimension.MemberList;
import org.melrodex.dwh.time.TimeLapse;
import org.melrodex.dwh.time.TimeStamp;

public class TimeMemberList extends MemberList {
	private static final long serialVersionUID = 720797330269869558L;

	public TimeMemberList(TimeLapse timeLapse) {
		for (TimeStamp ts:timeLapse) {
			add(new TimeMember(ts));
		}
	}
	
}
