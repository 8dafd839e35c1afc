/*
 * Reads and writes session fact lists with LocalFactHandler. loadSession concatenates the facts of
 * every file the folder lists. saveSession sorts a non-empty list by date and writes it to the
 * locator extended by the code and ".session".
 */
package org.melrodex.dwh.ext.datastore.handler;

import java.io.File;
import java.io.IOException;

import org.melrodex.dwh.ext.filelocator.FileLocator;
import org.melrodex.dwh.fact.FactList;

public class LocalFactSessionHandler {
	
	private final String code;
	
	public LocalFactSessionHandler(String code) {
		this.code = code;
	}
	
	public FactList loadSession(FileLocator folder) throws IOException {
		FactList factList = new FactList();
		for (File file : folder.listFiles())
			factList.addAll(readFactList(file));
		return factList;
	}
	
	public void saveSession(FileLocator uri, FactList factList) throws IOException {
		// An empty list is skipped, so no session file is written for it.
		if (factList.isEmpty())
			return;
		// sortByDate is called on the caller's own list before writing, so the file holds the
		// facts in date order.
		factList.sortByDate();
		saveFactList(uri.add(code).add(".session"), factList);	
	}
	
	private FactList readFactList(File file) throws IOException {
		LocalFactHandler handler = new LocalFactHandler();
		return handler.load(file);
	}
	
	private void saveFactList(File file, FactList factList) throws IOException {
		LocalFactHandler handler = new LocalFactHandler();
		handler.save(file, factList);
	}	
}
