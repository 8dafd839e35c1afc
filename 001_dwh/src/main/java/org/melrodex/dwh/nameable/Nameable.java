/*
 * Contract for objects that lists can look up by name.
 */
package org.melrodex.dwh.nameable;

public interface Nameable {

	public String getName();

}
