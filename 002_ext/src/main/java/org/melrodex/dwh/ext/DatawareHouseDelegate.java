/*
 * Keeps an in-memory list of data stores, one for each subdirectory under the given root locator.
 * The constructor creates the root and then registers every subdirectory already there by name.
 * createDataStore goes through the same addDataStore path, so each store gets a DataStoreDelegate
 * rooted at a child locator named after the store.
 */
package org.melrodex.dwh.ext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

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
		// The root is created before loadDataStoreList scans it, so a brand-new locator starts with
		// an empty store list.
		this.uri.mkdirs();
		dataStoreList = new DataStoreList();
		loadDataStoreList();
	}

	public DataStoreList getDataStoreList() {
		return dataStoreList;
	}

	/**
	 * No check for an existing name is made here; two stores with the same name would both have
	 * delegates rooted at the same child locator.
	 */
	public DataStore createDataStore(String name) {
		return addDataStore(name);
	}

	/**
	 * The store's folder is written as a zip, with paths relative to it; the stream is left open.
	 */
	public void exportDataStore(String dataStoreName, OutputStream outputStream) {
		try {
			ZipOutputStream zipStream = new ZipOutputStream(outputStream);
			zipFolder(zipStream, uri.add(dataStoreName), "");
			zipStream.finish();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void importDataStore(String dataStoreName, InputStream inputStream) {
		FileLocator folder = uri.add(dataStoreName);
		try {
			ZipInputStream zipStream = new ZipInputStream(inputStream);
			for (ZipEntry entry = zipStream.getNextEntry(); entry != null; entry = zipStream.getNextEntry()) {
				File file = new File(folder, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				Files.copy(zipStream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		addDataStore(dataStoreName);
	}

	public void removeDataStore(String name) throws DatawareHouseException {
		checkDataStoreExists(name);
		uri.add(name).deleteFolder();
		dataStoreList.remove(dataStoreList.search(name));
	}

	/**
	 * Only directories count as stores, and each directory name becomes the store name; plain
	 * files under the root are ignored.
	 */
	private void loadDataStoreList() {
		for (File f : uri.listDirectories()) {
			addDataStore(f.getName());
		}
	}

	/**
	 * Folders are written as entries of their own, so that empty ones such as dictionaries come
	 * back on import.
	 */
	private void zipFolder(ZipOutputStream zipStream, File folder, String path) throws IOException {
		for (File file : folder.listFiles()) {
			String name = path + file.getName();
			if (file.isDirectory()) {
				zipStream.putNextEntry(new ZipEntry(name + "/"));
				zipStream.closeEntry();
				zipFolder(zipStream, file, name + "/");
				continue;
			}
			zipStream.putNextEntry(new ZipEntry(name));
			Files.copy(file.toPath(), zipStream);
			zipStream.closeEntry();
		}
	}

	private void checkDataStoreExists(String name) throws DatawareHouseException {
		if (dataStoreList.search(name) != null) {
			return;
		}
		throw new DatawareHouseException("Data store " + name + " does not exist");
	}

	private DataStore addDataStore(String name) {
		DataStore dataStore = new DataStore(name, new DataStoreDelegate(uri
				.add(name)));
		dataStoreList.add(dataStore);
		return dataStore;
	}
}
