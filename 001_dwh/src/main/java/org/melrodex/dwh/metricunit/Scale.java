/*
 * Holds one named step of a unit: a factor and an upper bound `to`, which is also the key that
 * orders scales.
 */
package org.melrodex.dwh.metricunit;

import org.melrodex.dwh.nameable.Nameable;

public class Scale implements Nameable, Comparable<Scale> {
	private final String name;
	private final double factor;
	private final double to;

	public Scale(String name, double factor, double to) {
		this.name = name;
		this.factor = factor;
		this.to = to;
	}

	public String getName() {
		return name;
	}

	public double getFactor() {
		return factor;
	}

	public double getTo() {
		return to;
	}

	/**
	 * Orders by the `to` bound alone, so two scales with different names or factors but the same
	 * bound compare as equal.
	 */
	@Override
	public int compareTo(Scale scale) {
		return Double.compare(to, scale.to);
	}
}
