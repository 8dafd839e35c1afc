/*
 * Unchecked error for a time stamp that cannot be built, with a prefixed message.
 */
package org.melrodex.dwh.time;

public class InvalidTimeStamp extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public InvalidTimeStamp() {
		super();
	}
	
	public InvalidTimeStamp(String msg) {
		super("Invalid TimeStamp: " + msg);
	}
}
