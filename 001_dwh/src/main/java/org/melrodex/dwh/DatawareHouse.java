/*
 * Front door to the warehouse: it looks up, creates and exports data stores, handing storage work
 * to a DatawareHouseDelegate. The store list is taken from the delegate once, at construction, and
 * every lookup searches that same list. Each store that getDataStore or createDataStore returns
 * has just been loaded through DataStore.load, whose DataStoreException is rewrapped as a
 * DatawareHouseException.
 */
package org.melrodex.dwh;

import java.io.OutputStream;

import org.melrodex.dwh.datastore.DataStore;
import org.melrodex.dwh.datastore.DataStoreException;
import org.melrodex.dwh.datastore.DataStoreList;

public class DatawareHouse {

	private final DatawareHouseDelegate delegate;
	private final DataStoreList dataStoreList;

	public DatawareHouse(DatawareHouseDelegate delegate) {
		this.delegate = delegate;
		this.dataStoreList = delegate.getDataStoreList();
	}

	public DataStore[] getDataStores() {
		return dataStoreList.toArray();
	}

	public DataStore getDataStore(String name) throws DatawareHouseException {
		// A name missing from the list gives null without loading anything; a found store is
		// reloaded on every call.
		DataStore dataStore = dataStoreList.search(name);
		if (dataStore == null) {
			return null;
		}
		return load(dataStore);
	}

	public DataStore createDataStore(String name) throws DatawareHouseException {
		checkDataStoreNameNotExists(name);
		DataStore dataStore = delegate.createDataStore(name);
		return load(dataStore);
	}

	public void export(OutputStream outputStream, String name) {
		delegate.exportDataStore(name, outputStream);
	}

	private DataStore load(DataStore dataStore) throws DatawareHouseException {
		try {
			dataStore.load();
			return dataStore;
		} catch (DataStoreException e) {
			// The message nests both class-name prefixes, e.g.
			// "org.melrodex.dwh.DatawareHouseException:Data store s cannot be loaded:
			// org.melrodex.dwh.datastore.DataStoreException:...".
			throw new DatawareHouseException("Data store " + dataStore.getName() + " cannot be loaded: " + e.getMessage());
		}
	}

	private void checkDataStoreNameNotExists(String name) throws DatawareHouseException {
		if (name == null) {
			throw new DatawareHouseException("Creating an data store with null name");
		}
		// This lookup loads an existing store before the duplicate error is thrown.
		if (getDataStore(name) != null) {
			throw new DatawareHouseException("Data store " + name + " already exists");
		}
	}
}
