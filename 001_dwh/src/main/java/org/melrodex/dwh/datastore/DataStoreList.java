package org.melrodex.dwh.datastore;

import org.melrodex.dwh.nameable.NameableList;

/**
 * Named list of data stores whose toArray returns a DataStore array.
 */
public class DataStoreList extends NameableList<DataStore> {

	private static final long serialVersionUID = -4953460322352563772L;

	@Override
	public DataStore[] toArray() {
		return super.toArray(new DataStore[size()]);
	}

}
