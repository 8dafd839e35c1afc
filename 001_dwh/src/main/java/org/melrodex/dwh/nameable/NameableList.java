/*
 * ArrayList that refuses elements already present by equals and finds elements by their exact
 * name.
 */
package org.melrodex.dwh.nameable;

import java.util.ArrayList;

public abstract class NameableList<T extends Nameable> extends ArrayList<T> {
	private static final long serialVersionUID = -4953460322352563772L;

	public T search(String name) {
		for(T object : this) {
			if (object.getName().equals(name)) return object ;
		}
		return null ;
	}
	
	@Override
	abstract public T[] toArray() ;
	
	@Override
	public boolean add(T object)  {
		// A duplicate returns false and leaves the list unchanged, and the array form skips
		// duplicates silently.
		if (this.contains(object)) return false ;
		return super.add(object) ;
	}
	
	public void add(T[] objectArray) {
		for(T object: objectArray) {
			add(object) ;
		}
	}
}
