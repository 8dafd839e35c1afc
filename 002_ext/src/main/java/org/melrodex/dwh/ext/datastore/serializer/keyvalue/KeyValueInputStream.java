/*
 * Reads a whole key-value map from a byte stream in one call, decoding with the platform default
 * charset and passing the buffered text to KeyValueSerializer.deserialize.
 */
package org.melrodex.dwh.ext.datastore.serializer.keyvalue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.melrodex.dwh.ext.datastore.serializer.KeyValueSerializer;

/**
 * Reader of a key value stream
 */
public class KeyValueInputStream {
	private final InputStream stream;
	
	public KeyValueInputStream (InputStream istream) {
		stream = istream;
	}

	public HashMap<String,String> read() throws IOException {
		
		BufferedReader bufferedStream = new BufferedReader(new InputStreamReader(stream));
		HashMap<String,String> keyValueMap = KeyValueSerializer.deserialize(bufferedStream);
		// Closing the reader closes the caller's stream as well, so that stream cannot be used
		// after read returns.
		bufferedStream.close();
		
		return keyValueMap;	
	}
}
