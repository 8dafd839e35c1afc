/*
 * Writes a complete FactList to a file stream through FactSerializer, buffering 0x8000 (32768)
 * bytes at a time.
 */
package org.melrodex.dwh.ext.fact.handler;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.melrodex.dwh.fact.FactList;

/**
 * Writer of a fact stream
 */
public class FactOutputStream{
	private final FileOutputStream stream;

	public FactOutputStream(FileOutputStream ostream) {
		stream = ostream;
	}

	public void write(FactList factList) throws IOException {
		BufferedOutputStream bufferedStream = new BufferedOutputStream(stream,0x8000);
		FactSerializer.serialize(factList, bufferedStream);
		// Closing flushes the buffer and closes the file stream; without it, trailing facts could
		// stay unwritten.
		bufferedStream.close();
	}
}
