/*
 * Counter for handing out ids: next returns the current value and then increments it, so starting
 * at 5 yields 5, 6, 7.
 */
package org.melrodex.dwh.dimension.component;

public class ComponentIndex {
	private long index;
	
	public ComponentIndex(long index) {
		this.index = index;
	}

	public long getIndex() {
		return index;
	}

	public long next() {
		return index++;		
	}
}
