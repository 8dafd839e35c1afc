/*
 * A string map persisted to one file through KeyValueInputStream and KeyValueOutputStream. load
 * replaces the contents with those of the file, and save rewrites the whole file. The long helpers
 * store numbers as decimal text. I/O errors are thrown as UncheckedIOException, so a failed load
 * is not taken for an empty file.
 */
package org.melrodex.dwh.ext.datastore;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import org.melrodex.dwh.ext.datastore.serializer.keyvalue.KeyValueInputStream;
import org.melrodex.dwh.ext.datastore.serializer.keyvalue.KeyValueOutputStream;
import org.melrodex.dwh.ext.filelocator.FileLocator;

public class KeyValueStore extends HashMap<String, String> {
	private static final long serialVersionUID = -3973976998271893691L;
	private final FileLocator uri;

	public KeyValueStore(FileLocator uri) {
		this.uri = uri;
	}

	public void load() {
		try {
			// Clearing first means load discards unsaved entries; a missing file leaves the map
			// empty.
			clear();
			if (!this.uri.exists()) {
				return;
			}
			readFile();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void save() {
		// The file is overwritten with the whole current map on every save.
		try (FileOutputStream fileOutputStream = new FileOutputStream(this.uri)) {
			KeyValueOutputStream keyValueOutputStream = new KeyValueOutputStream(fileOutputStream);
			keyValueOutputStream.write(this);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * An absent key gives -1; a stored non-numeric value makes parseLong throw. For example, "42"
	 * gives 42.
	 */
	public long getAsLong(String key) {
		String l = get(key);
		if (l == null) {
			return -1L;
		}
		return Long.parseLong(l);
	}

	public void putAsLong(String key, long value) {
		// The value is stored as decimal text, for example 7 becomes "7".
		put(key, value + "");
	}

	private void readFile() throws IOException {
		try (FileInputStream fileInputStream = new FileInputStream(this.uri)) {
			KeyValueInputStream keyValueInputStream = new KeyValueInputStream(
					fileInputStream);
			fillMap(keyValueInputStream);
		}
	}

	/**
	 * Entries read from the file are copied onto the already cleared map; a key read twice keeps
	 * its last value.
	 */
	private void fillMap(KeyValueInputStream keyValueInputStream)
			throws IOException {
		for (Map.Entry<String, String> entry : keyValueInputStream.read()
				.entrySet()) {
			put(entry.getKey(), entry.getValue());
		}
	}
}
