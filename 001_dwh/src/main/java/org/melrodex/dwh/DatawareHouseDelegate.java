/*
 * Storage back end that DatawareHouse calls to list, create and export data stores; it also
 * declares removing and importing stores by name.
 */
package org.melrodex.dwh;

import java.io.InputStream;
import java.io.OutputStream;

import org.melrodex.dwh.datastore.DataStore;
import org.melrodex.dwh.datastore.DataStoreList;

public abstract class DatawareHouseDelegate {

	public abstract DataStoreList getDataStoreList();

	public abstract DataStore createDataStore(String name) throws DatawareHouseException;

	public abstract void removeDataStore(String name) throws DatawareHouseException;

	public abstract void importDataStore(String name, InputStream inputStream);

	public abstract void exportDataStore(String name, OutputStream outputStream);

}
