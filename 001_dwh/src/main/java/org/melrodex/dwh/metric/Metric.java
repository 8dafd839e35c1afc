/*
 * Holds a metric's name and a position that starts at the -1 sentinel; checkIndex reports whether
 * setIndex has since given it one.
 */
package org.melrodex.dwh.metric;

import org.melrodex.dwh.nameable.Nameable;

public class Metric implements Nameable {
	private static final int NO_INDEX = -1;

	private final String name;
	private int index = NO_INDEX;

	public Metric(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean checkIndex() {
		return index != NO_INDEX;
	}
}
