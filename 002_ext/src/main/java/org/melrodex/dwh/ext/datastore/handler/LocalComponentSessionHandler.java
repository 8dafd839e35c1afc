/*
 * Reads and writes session component lists through JenaSerializer. loadSession merges the lists
 * from every file the given folder locator lists into one ComponentList, in listing order.
 * saveSession writes one list to a single file whose locator is the given one extended by the code
 * and then the .session extension.
 */
package org.melrodex.dwh.ext.datastore.handler;

import java.io.File;
import java.io.IOException;

import org.melrodex.dwh.dimension.component.ComponentList;
import org.melrodex.dwh.ext.componentpipe.JenaSerializer;
import org.melrodex.dwh.ext.filelocator.FileLocator;

public class LocalComponentSessionHandler {	

	private static final String SESSION_EXT = ".session";
	/**
	 * Identifies this handler's own session file. It is used only when saving, so loading still
	 * reads every file in the folder, including those saved under other codes.
	 */
	private final String code;
	
	public LocalComponentSessionHandler(String code) {
		this.code = code;
	}
	
	public ComponentList loadSession(FileLocator folder) throws IOException {
		ComponentList componentList = new ComponentList();
		for (File file : folder.listFiles())
			componentList.addAll(readComponentList(file));
		return componentList;
	}
	
	public void saveSession(FileLocator uri, ComponentList componentList) throws IOException {
		// An empty list writes nothing, so no empty session file is created and any earlier file
		// at that locator is left as it was.
		if (componentList.isEmpty())
			return;
		saveComponentList(uri.add(code).add(SESSION_EXT), componentList);	
	}
	
	private ComponentList readComponentList(File file) throws IOException {
		JenaSerializer handler = new JenaSerializer(new FileLocator(file));
		return handler.load();
	}
	
	private void saveComponentList(File file, ComponentList componentList) throws IOException {
		JenaSerializer handler = new JenaSerializer(new FileLocator(file));
		handler.save(componentList);
	}
}
