/*
 * Map of string entries that also carries one fixed Date, given at construction.
 */
package org.melrodex.dwh.datastore;

import java.util.Date;
import java.util.HashMap;

public class Context extends HashMap<String, String> {

	private static final long serialVersionUID = -6196606358859790739L;

	private final Date date;

	public Context(Date date) {
		this.date = date;
	}

	public Date getDate() {
		return date;
	}
}
