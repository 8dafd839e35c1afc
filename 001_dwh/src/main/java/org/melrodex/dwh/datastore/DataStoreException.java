package org.melrodex.dwh.datastore;

/**
 * Checked data-store error, with its message prefixed by this class's full name.
 */
public class DataStoreException extends Exception {

	private static final long serialVersionUID = -4413813076709854360L;

	public DataStoreException(String message) {
		super(DataStoreException.class.getName() + ":" + message);
	}
}
