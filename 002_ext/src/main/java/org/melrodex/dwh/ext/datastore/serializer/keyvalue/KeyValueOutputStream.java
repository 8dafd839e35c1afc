/*
 * Writes a whole key-value map to a byte stream in one call through KeyValueSerializer.serialize,
 * encoding with the platform default charset, which must match the charset used when the map is
 * read back.
 */
package org.melrodex.dwh.ext.datastore.serializer.keyvalue;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.util.HashMap;

import org.melrodex.dwh.ext.datastore.serializer.KeyValueSerializer;

/**
 * Writer of a key value stream
 */
public class KeyValueOutputStream {
	private final OutputStream stream;
	
	public KeyValueOutputStream (OutputStream ostream) {
		stream = ostream;
	}

	public void write(HashMap<String, String> keyValueMap) {
		BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(stream));
		KeyValueSerializer.serialize(keyValueMap, bufferedWriter);
		try {
			// Closing flushes the buffered text and closes the caller's stream; a failure here
			// surfaces as UncheckedIOException because write declares no checked exception.
			bufferedWriter.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

}
