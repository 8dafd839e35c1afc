package org.melrodex.dwh.dictionary;

public interface DictionaryDelegate {
	public boolean isPersistent();
	
	public void put(String s, String t);
	public String get(String s);
	public void save();
}
