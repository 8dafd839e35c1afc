/*
 * Reads and writes a FactList in one file through FactInputStream and FactOutputStream. Each
 * stream is opened by the public method and closed by the private helper that uses it.
 */
package org.melrodex.dwh.ext.datastore.handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.melrodex.dwh.ext.fact.handler.FactInputStream;
import org.melrodex.dwh.ext.fact.handler.FactOutputStream;
import org.melrodex.dwh.fact.FactList;

public class LocalFactHandler {
	
	public FactList load(File file) throws IOException {
		// A missing file counts as having no facts, so a first load gives an empty list instead of
		// an exception.
		if (!file.exists())
			return new FactList();
		return readFile(new FileInputStream(file.getAbsolutePath()));
	}
	
	public void save(File file, FactList factList) throws IOException {
		if (factList.isEmpty())
			return;
		// Creates any missing parent folders before the file is opened for writing.
		file.getParentFile().mkdirs();
		writeFile(new FileOutputStream(file.getAbsolutePath()), factList);
	}
		
	private FactList readFile(FileInputStream inputStream) throws IOException {
		// The try-with-resources block on an existing variable closes the stream even when read
		// throws.
		try (inputStream) {
			FactInputStream stream = new FactInputStream(inputStream);
			return stream.read();
		}
	}
	
	private void writeFile(FileOutputStream outputStream, FactList factList) throws IOException {
		try (outputStream) {
			FactOutputStream stream = new FactOutputStream(outputStream);
			stream.write(factList);
		}
	}
}
