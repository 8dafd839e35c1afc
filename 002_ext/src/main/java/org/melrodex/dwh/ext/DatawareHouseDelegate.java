/*
 * Keeps an in-memory list of data stores, one for each subdirectory under the given root locator.
 * The constructor creates the root and then registers every subdirectory already there by name.
 * createDataStore goes through the same addDataStore path, so each store gets a DataStoreDelegate
 * rooted at a child locator named after the store.
 */
package org.melrodex.dwh.ext;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import org.melrodex.dwh.DatawareHouseException;
import org.melrodex.dwh.datastore.DataStore;
import org.melrodex.dwh.datastore.DataStoreList;
import org.melrodex.dwh.ext.datastore.DataStoreDelegate;
import org.melrodex.dwh.ext.filelocator.FileLocator;

public class DatawareHouseDelegate extends org.melrodex.dwh.DatawareHouseDelegate {
	private final FileLocator uri;
	private final DataStoreList dataStoreList;

	public DatawareHouseDelegate(FileLocator uri) {
		this.uri = uri;
		// The root is created before loadAssetList scans it, so a brand-new locator starts with an
		// empty store list.
		this.uri.mkdirs();
		dataStoreList = new DataStoreList();
		loadAssetList();
	}

	public DataStoreList getDataStoreList() {
		return dataStoreList;
	}

	/**
	 * No check for an existing name is made here; two stores with the same name would both have
	 * delegates rooted at the same child locator.
	 */
	public DataStore createDataStore(String name) {
		DataStore dataStore = addDataStore(name);
		return dataStore;
	}

	public void exportDataStore(String dataStoreName, OutputStream outputStream) {
	}

	public void importDataStore(String dataStoreName, InputStream inputStream) {
	}

	public void removeDataStore(String name) throws DatawareHouseException {
	}

	/**
	 * Only directories count as stores, and each directory name becomes the store name; plain
	 * files under the root are ignored.
	 */
	private void loadAssetList() {
		for (File f : uri.listDirectories()) {
			addDataStore(f.getName());
		}
	}

	private DataStore addDataStore(String name) {
		DataStore dataStore = new DataStore(name, new DataStoreDelegate(uri
				.add(name)));
		dataStoreList.add(dataStore);
		return dataStore;
	}
}
