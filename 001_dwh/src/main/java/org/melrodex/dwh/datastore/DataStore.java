/*
 * Named data store holding dimensions, cubes and per-locale dictionaries, with a DataStoreDelegate
 * doing creation, loading and saving. Its dimension and cube lists come from the delegate, and a
 * new TimeDimension is appended to the dimension list during construction. createDimension and
 * createCube reject names already in use, have the delegate build the object, then register it in
 * the shared list. Entities go to the delegate's component pipe and tuples to its fact pipe.
 */
package org.melrodex.dwh.datastore;

import java.util.HashMap;

import org.melrodex.dwh.componentpipe.ComponentPipe;
import org.melrodex.dwh.cube.Cube;
import org.melrodex.dwh.cube.CubeList;
import org.melrodex.dwh.dictionary.Dictionary;
import org.melrodex.dwh.dimension.Dimension;
import org.melrodex.dwh.dimension.DimensionList;
import org.melrodex.dwh.dimension.time.TimeDimension;
import org.melrodex.dwh.factpipe.FactPipe;
import org.melrodex.dwh.factpipe.FactPipeException;
import org.melrodex.dwh.nameable.Nameable;
import org.melrodex.dwh.time.TimeScale;

public class DataStore implements Nameable {

	private final String name;
	private final DataStoreDelegate delegate;

	private final DimensionList dimensionList;
	private final CubeList cubeList;
	private final HashMap<String, Dictionary> dictionaryMap;

	public DataStore(String name, DataStoreDelegate delegate) {
		this.name = name;
		this.delegate = delegate;
		this.dimensionList = delegate.getDimensionList();
		// Runs on every construction, so each new DataStore appends one more TimeDimension to the
		// delegate's list.
		addTimeDimension();
		this.cubeList = delegate.getCubeList();
		this.dictionaryMap = new HashMap<String, Dictionary>();
	}

	@Override
	public String getName() {
		return name;
	}

	public Dimension[] getDimensions() {
		return dimensionList.toArray();
	}

	public Dimension getDimension(String name) {
		return dimensionList.search(name);
	}

	public Cube[] getCubes() {
		return cubeList.toArray();
	}

	public Cube getCube(String name) {
		return cubeList.search(name);
	}

	public Dictionary getDictionary(String locale) {
		// Dictionaries are made lazily: the first request for a locale has the delegate create one
		// and caches it, and later requests return that same object.
		checkDictionary(locale);
		return dictionaryMap.get(locale);
	}

	public Dimension createDimension(String name) throws DataStoreException {
		checkDimensionNameNotExists(name);
		// The delegate builds the dimension, but only this add makes it visible to getDimension
		// and to later duplicate checks.
		Dimension dimension = delegate.createDimension(name);
		dimensionList.add(dimension);
		return dimension;
	}

	public Cube createCube(String name, TimeScale timeScale) throws DataStoreException {
		checkCubeNameNotExists(name);
		// Relies on index 0 being a TimeDimension; the cast throws ClassCastException otherwise.
		TimeDimension timeDimension = (TimeDimension) dimensionList.get(0);
		Cube cube = delegate.createCube(name, timeDimension, timeScale);
		cubeList.add(cube);
		return cube;
	}

	public void insert(Entity entity) {
		// The pipe is fetched from the delegate on each insert.
		getComponentPipe().add(entity);
	}

	public void insert(Tuple tuple) throws FactPipeException {
		getFactPipe().add(tuple);
	}

	public void load() throws DataStoreException {
		delegate.load();
	}

	public void save() throws DataStoreException {
		delegate.save();
	}

	private ComponentPipe getComponentPipe() {
		return delegate.getComponentPipe();
	}

	private FactPipe getFactPipe() {
		return delegate.getFactPipe();
	}

	private TimeDimension addTimeDimension() {
		TimeDimension timeDimension = new TimeDimension();
		dimensionList.add(timeDimension);
		return timeDimension;
	}

	private void checkDictionary(String locale) {
		if (dictionaryMap.containsKey(locale)) {
			return;
		}
		Dictionary dictionary = delegate.createDictionary(locale);
		dictionaryMap.put(locale, dictionary);
	}

	private void checkDimensionNameNotExists(String name) throws DataStoreException {
		if (dimensionList.search(name) == null) {
			return;
		}
		throw new DataStoreException("Dimension " + name + " already exists");
	}

	private void checkCubeNameNotExists(String name) throws DataStoreException {
		if (cubeList.search(name) == null) {
			return;
		}
		throw new DataStoreException("Cube " + name + " already exists");
	}

}
