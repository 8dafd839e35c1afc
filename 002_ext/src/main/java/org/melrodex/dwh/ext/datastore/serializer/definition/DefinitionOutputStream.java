/*
 * Writes one DefinitionSerializer as XML to a file stream with a Simple XML Persister and closes
 * that stream.
 */
package org.melrodex.dwh.ext.datastore.serializer.definition;

import java.io.FileOutputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.melrodex.dwh.ext.datastore.serializer.DefinitionSerializer;

public class DefinitionOutputStream {
	private final FileOutputStream stream;
	
	public DefinitionOutputStream(FileOutputStream stream) {
		this.stream = stream;
	}
	
	public void write(DefinitionSerializer definition) throws Exception {
		Serializer serializer = new Persister();
		serializer.write(definition, stream);
		// Once write has returned, the stream is closed and cannot take a second write.
		stream.close();
	}
}
