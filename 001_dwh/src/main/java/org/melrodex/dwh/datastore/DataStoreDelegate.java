/*
 * Back end of a DataStore: it supplies the dimension and cube lists the store keeps in use, builds
 * cubes, dimensions and dictionaries, supplies the component and fact pipes, and loads and saves
 * the store's state.
 */
package org.melrodex.dwh.datastore;

import org.melrodex.dwh.componentpipe.ComponentPipe;
import org.melrodex.dwh.cube.Cube;
import org.melrodex.dwh.cube.CubeList;
import org.melrodex.dwh.dictionary.Dictionary;
import org.melrodex.dwh.dimension.Dimension;
import org.melrodex.dwh.dimension.DimensionList;
import org.melrodex.dwh.dimension.time.TimeDimension;
import org.melrodex.dwh.factpipe.FactPipe;
import org.melrodex.dwh.time.TimeScale;

public interface DataStoreDelegate {

	/**
	 * DataStore calls this and getDimensionList once in its constructor and keeps and adds to the
	 * lists returned.
	 */
	CubeList getCubeList();

	DimensionList getDimensionList();

	Cube createCube(String name, TimeDimension dimension, TimeScale timeScale);

	Dimension createDimension(String name);

	ComponentPipe getComponentPipe();

	FactPipe getFactPipe();

	Dictionary createDictionary(String locale);

	void load() throws DataStoreException;

	void save() throws DataStoreException;

}
