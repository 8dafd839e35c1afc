package org.melrodex.dwh.dimension;

public class DimensionException extends Exception{
	private static final long serialVersionUID = -4413813076709854360L;

	/**
	 * Checked exception whose message is prefixed with this class's fully qualified name and a
	 * colon.
	 */
	public DimensionException(String message) {
		super(DimensionException.class.getName() + ":" +message);
	}
}
