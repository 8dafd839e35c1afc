/*
 * Reads a complete FactList from a file stream through FactSerializer, buffering 0x8000 (32768)
 * bytes at a time.
 */
package org.melrodex.dwh.ext.fact.handler;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

import org.melrodex.dwh.fact.FactList;

/**
 * Reader of a fact stream
 */
public class FactInputStream {
	private final FileInputStream stream;

	public FactInputStream(FileInputStream istream) {
		stream = istream;
	}

	public FactList read() throws IOException {
		BufferedInputStream bufferedStream = new BufferedInputStream(stream,0x8000);
		FactList factList = FactSerializer.deserialize(bufferedStream);
		// Closing the buffer also closes the underlying file stream.
		bufferedStream.close();

		return factList;
	}	

}
