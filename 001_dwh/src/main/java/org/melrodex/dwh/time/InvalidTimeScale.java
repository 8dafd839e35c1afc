/*
 * Unchecked error for an unknown or out-of-range time scale, with a prefixed message.
 */
package org.melrodex.dwh.time;

public class InvalidTimeScale extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public InvalidTimeScale() {
		super();
	}
	
	public InvalidTimeScale(String msg) {
		super("Invalid TimeScale: " + msg);
	}
}
