/*
 * Keeps a string dictionary in a file named by a FileLocator, with a copy held in memory. Both get
 * and put call load while isLoaded is false, and every put rewrites the entire file through save;
 * the key-value stream classes handle both directions.
 */
package org.melrodex.dwh.ext.dictionary;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import org.melrodex.dwh.dictionary.DictionaryDelegate;
import org.melrodex.dwh.ext.datastore.serializer.keyvalue.KeyValueInputStream;
import org.melrodex.dwh.ext.datastore.serializer.keyvalue.KeyValueOutputStream;
import org.melrodex.dwh.ext.filelocator.FileLocator;

public class DictionaryDelegateFS implements DictionaryDelegate {
	private final HashMap<String, String> keyValueMap;
	private final FileLocator uri;
	/**
	 * Guards loading; load runs whenever this is false.
	 */
	private boolean isLoaded;

	public DictionaryDelegateFS(FileLocator uri) {
		keyValueMap = new HashMap<String, String>();
		this.uri = uri;
		isLoaded = false;
	}

	@Override
	public boolean isPersistent() {
		return true;
	}

	@Override
	public void put(String key, String value) {
		if (!isLoaded) load();
		keyValueMap.put(key, value);
		// The whole map is written back on each put, so a single change costs a full file rewrite.
		save();
	}

	@Override
	public String get(String key) {
		if (!isLoaded) load();
		return keyValueMap.get(key);
	}

	public void save() {	
		try (FileOutputStream fileStream = new FileOutputStream(uri)) {
			KeyValueOutputStream stream = new KeyValueOutputStream(fileStream);
			stream.write(keyValueMap);	
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void load() {
		// Clearing first makes the file's contents replace what is in memory rather than merge
		// with it.
		keyValueMap.clear();
		// A missing file leaves an empty dictionary, and the first put then creates the file.
		if (!uri.exists()) return;
		try (FileInputStream fileStream = new FileInputStream(uri)) {
			KeyValueInputStream stream = new KeyValueInputStream(fileStream);	
			for (Map.Entry<String, String> entry : stream.read().entrySet()) {
				keyValueMap.put(entry.getKey(), entry.getValue());
			}
		} catch (IOException e) {
			// I/O failures are wrapped as UncheckedIOException because get and put declare no
			// checked exceptions.
			throw new UncheckedIOException(e);
		}
	}

}
