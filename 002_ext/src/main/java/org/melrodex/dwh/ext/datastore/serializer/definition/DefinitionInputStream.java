/*
 * Reads one DefinitionSerializer from a file stream with a Simple XML Persister, then closes the
 * stream.
 */
package org.melrodex.dwh.ext.datastore.serializer.definition;

import java.io.FileInputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.melrodex.dwh.ext.datastore.serializer.DefinitionSerializer;

public class DefinitionInputStream {

	private final FileInputStream stream;
	
	public DefinitionInputStream(FileInputStream stream) {
		this.stream = stream;
	}
	
	public DefinitionSerializer read() throws Exception {
		Serializer serializer = new Persister();
		DefinitionSerializer definition = serializer.read(DefinitionSerializer.class, stream);
		// The stream is closed after a successful read, so this object can be used only once.
		stream.close();
		return definition;
	}
}
