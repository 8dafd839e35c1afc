/*
 * Checked failure from FactPipe, its message prefixed with the full class name and a colon.
 */
package org.melrodex.dwh.factpipe;

public class FactPipeException extends Exception{
	private static final long serialVersionUID = -5110025524776154083L;

	public FactPipeException(String message) {
		super(FactPipeException.class.getName() + ":" + message);
	}
}
