/*
 * Checked component-pipe error; unlike the other exceptions, its message is not prefixed.
 */
package org.melrodex.dwh.componentpipe;

public class ComponentPipeException extends Exception {

	public ComponentPipeException(String message) {
		super(message);
	}

}
