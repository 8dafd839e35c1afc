/*
 * Maps a language code to a date DictionaryDelegate class and creates a fresh instance of that
 * class on each request.
 */
package org.melrodex.dwh.ext.dictionary;

import java.util.HashMap;

import org.melrodex.dwh.dictionary.DictionaryDelegate;

public class DateDictionaryFactory {
	static HashMap<String, Class<? extends DictionaryDelegate>> classMap= new HashMap<String, Class<? extends DictionaryDelegate>>();
	public static final String ENGLISH = "en";
	public static final String SPANISH = "es";
	
	//Change this to extend the library to more languages 
	static {
		classMap.put(ENGLISH,EnglishDateDelegate.class);
		// The Spanish code is registered to the English delegate too.
		classMap.put(SPANISH,EnglishDateDelegate.class);
	}
	
	public static DictionaryDelegate getLanguageClass(String language) {
		try {
			// Lookup ignores case, e.g. "EN" becomes "en"; an unregistered code such as "fr" falls
			// back to the English delegate.
			Class<? extends DictionaryDelegate> languageDateClass = classMap.get(language.toLowerCase());
			if (languageDateClass==null) return EnglishDateDelegate.class.newInstance();
			return languageDateClass.newInstance();
		} catch (Exception e) {
			// Any failure, including a null language or a failed reflective instantiation, is
			// rethrown as a RuntimeException that does not carry the cause.
			throw new RuntimeException("Date dictionary delegate impossible to instance");
		}		
	}

}
