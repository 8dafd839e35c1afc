/*
 * Checked failure for edits to a metric unit's scales, its message prefixed with the class name.
 */
package org.melrodex.dwh.metricunit;

public class MetricUnitException extends Exception{
	private static final long serialVersionUID = -4413813076709854360L;

	public MetricUnitException(String message) {
		super(MetricUnitException.class.getName() + ":" + message);
	}
}
