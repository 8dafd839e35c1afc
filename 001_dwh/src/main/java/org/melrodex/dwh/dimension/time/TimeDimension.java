/*
 * Dimension whose name is always "time", taken from the NAME constant.
 */
package org.melrodex.dwh.dimension.time;

import org.melrodex.dwh.dimension.Dimension;

public class TimeDimension extends Dimension {
	public static final String NAME = "time";
	
	public TimeDimension() {
		super(NAME);
	}
}
