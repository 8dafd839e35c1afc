/*
 * Checked warehouse error whose message is prefixed with this class's full name.
 */
package org.melrodex.dwh;

public class DatawareHouseException extends Exception {

	private static final long serialVersionUID = 6648122624446761308L;

	public DatawareHouseException(String message) {
		super(DatawareHouseException.class.getName() + ":" + message);
	}
}
