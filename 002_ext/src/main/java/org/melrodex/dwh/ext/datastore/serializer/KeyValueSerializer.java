/*
 * Converts a String map to text with one "key;value" line per entry, and back again. Reading joins
 * every line of the reader and then splits on '\n', skipping blank lines. IOExceptions on either
 * side are rethrown as UncheckedIOException.
 */
package org.melrodex.dwh.ext.datastore.serializer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

public class KeyValueSerializer {
	
	public static void serialize(HashMap<String, String> keyValueMap, BufferedWriter stream) {
		new KeyValueWriter(stream).serialize(keyValueMap);
	}

	public static HashMap<String, String> deserialize(BufferedReader stream) {
		return new KeyValueReader(stream).deserialize();
	}
	

	private static class KeyValueReader {
		
		private BufferedReader stream;
		
		public KeyValueReader(BufferedReader stream) {
			this.stream = stream;
		}
		
		public HashMap<String, String> deserialize() {
			String nextLine;
			try {
				StringBuffer sb = new StringBuffer();
				while ((nextLine = stream.readLine()) != null)
					sb.append(nextLine + "\n");
				return buildPropertyMap(sb.toString());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}	
		}
		
		private HashMap<String, String> buildPropertyMap(String content) {
			HashMap<String, String> propertyMap = new HashMap<String, String>();
			for (String line : content.split("\n")) {
				if (line.isEmpty())
					continue;
				// Only the first ';' separates key from value. For example, "a;b;c" gives key "a"
				// and value "b;c". If a key appears twice, the later line wins, because put
				// replaces the value.
				String[] property = line.split(";", 2);
				propertyMap.put(property[0], property[1]);
			}
			return propertyMap;
		}
	}
	
	private static class KeyValueWriter {
		
		private BufferedWriter stream;
		
		public KeyValueWriter(BufferedWriter stream) {
			this.stream = stream;
		}
		
		public void serialize(HashMap<String, String> propertyMap) {
			try {
				String content = "";
				// HashMap iteration order is unspecified, so the order of the written lines can
				// vary from run to run.
				for (Map.Entry<String, String> entry : propertyMap.entrySet())
					content += entry.getKey() + ";" + entry.getValue() + "\n";
				stream.write(content);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
