package org.melrodex.dwh.datastore;

import java.util.HashMap;

/**
 * Map from names to Double values.
 */
public class State extends HashMap<String, Double> {

	private static final long serialVersionUID = 7177218429649196530L;

}
