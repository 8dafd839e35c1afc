/*
 * Key/value store behind Dictionary; only persistent delegates receive puts and saves.
 */
package org.melrodex.dwh.dictionary;

public interface DictionaryDelegate {
	public boolean isPersistent();
	
	public void put(String key, String value);
	public String get(String key);
	public void save();
}
