/*
 * Unchecked error for a bad time lapse; the no-argument form carries no message.
 */
package org.melrodex.dwh.time;

public class InvalidTimeLapse extends RuntimeException {
	private static final long serialVersionUID = -5312706897629081415L;

	public InvalidTimeLapse() {
		super();
	}
	
	public InvalidTimeLapse(String msg) {
		super("Invalid TimeLapse: " + msg);
	}
}
