/*
 * Checked cube error, with its message prefixed by this class's full name.
 */
package org.melrodex.dwh.cube;

public class CubeException extends Exception {

	private static final long serialVersionUID = 1L;

	public CubeException(String message) {
		super(CubeException.class.getName() + ":" + message);
	}
}
