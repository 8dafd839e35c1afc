/*
 * List of comparable values in which contains matches an element when compareTo returns zero, not
 * through equals.
 */
package org.melrodex.dwh.dimension.component;

import java.util.ArrayList;

public class ComparableList extends ArrayList<Comparable>{
	private static final long serialVersionUID = -6890557676834330045L;
	
	public boolean contains(Comparable<?> value) {
		for (Comparable item:this) {
			// Calls compareTo on each stored item with the argument, so values of incompatible
			// types may throw ClassCastException.
			if (item.compareTo(value) == 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Comparable<?>[] toArray() {
		return super.toArray(new Comparable[this.size()]);
	}
}
