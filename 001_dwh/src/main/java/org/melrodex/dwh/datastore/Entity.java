/*
 * Record to be stored in one dimension: a key plus named features, each feature holding a list of
 * comparable values. The list for a name is created the first time a value is added under that
 * name, and later values are appended to it.
 */
package org.melrodex.dwh.datastore;

import java.util.HashMap;

import org.melrodex.dwh.dimension.Dimension;
import org.melrodex.dwh.dimension.component.ComparableList;

public class Entity {

	private static final String KEY = "key";

	private final String key;
	private final Dimension dimension;
	private final HashMap<String, ComparableList> featureMap;

	public Entity(String key, Dimension dimension) {
		this.key = key;
		this.dimension = dimension;
		this.featureMap = new HashMap<String, ComparableList>();
		// The key is also stored as feature "key", so the component built from this entity carries
		// it as a feature.
		addFeature(KEY, key);
	}

	public String getKey() {
		return key;
	}

	public Dimension getDimension() {
		return dimension;
	}

	public void addFeature(String key, Comparable<?> value) {
		ComparableList comparableList = getFeatureList(key);
		comparableList.add(value);
	}

	private ComparableList getFeatureList(String key) {
		ComparableList comparableList = featureMap.get(key);
		if (comparableList != null) {
			return comparableList;
		}
		return createFeatureList(key);
	}

	private ComparableList createFeatureList(String key) {
		ComparableList comparableList = new ComparableList();
		featureMap.put(key, comparableList);
		return comparableList;
	}

	/**
	 * Returns the live map, so changes made by callers show up in this entity.
	 */
	public HashMap<String, ComparableList> getFeatureMap() {
		return featureMap;
	}
}
