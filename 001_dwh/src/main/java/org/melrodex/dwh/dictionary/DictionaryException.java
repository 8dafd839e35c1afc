/*
 * Checked exception whose message is prefixed with this class's fully qualified name and a colon.
 */
package org.melrodex.dwh.dictionary;

public class DictionaryException extends Exception{
	private static final long serialVersionUID = -4413813076709854360L;

	public DictionaryException(String message) {
		super(DictionaryException.class.getName() + ":" +message);
	}
}
