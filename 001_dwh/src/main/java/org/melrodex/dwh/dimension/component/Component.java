/*
 * A dimension member known by a numeric id that stores a list of comparable values for each
 * feature name. The reserved feature "name" holds one string, written through setName, and
 * addFeature sends that key there so the name is replaced instead of appended. Other features
 * collect values in insertion order, duplicates included. Lookups by Feature object just forward
 * its name to the String versions.
 */
package org.melrodex.dwh.dimension.component;

import java.util.HashMap;

import org.melrodex.dwh.dimension.Member;
import org.melrodex.dwh.feature.Feature;
import org.melrodex.dwh.nameable.Nameable;

public class Component extends Member implements Nameable{
	private static final String NAME = "name";
	private long id;
	private final HashMap<String,ComparableList> values = new HashMap<String,ComparableList>();
	
	public Component(long id) {
		this.id = id;
	}
	
	public long getId() {
		return id;
	}
	
	/**
	 * Returns an empty string when no name has been set.
	 */
	public String getName() {
		if (checkContains(NAME) == false) {
			return "";
		}
		return (String)values.get(NAME).get(0);
	}
	
	public void setName(String name) {
		if (checkContains(NAME)) {
			values.get(NAME).clear();
		}else{
			values.put(NAME, new ComparableList());
		}
		values.get(NAME).add(name);
	}

	public void addFeature(Feature feature, Comparable<?> value) {
		if (feature == null) {
			return;
		}
		addFeature(feature.getName(), value);
	}

	public void addFeature(String name, Comparable<?> value) {
		if (name.equals(NAME)) {
			// The value is turned into text with toString, so an Integer 42 becomes the name "42".
			setName(value.toString());
			return;
		}
		
		if (checkContains(name) == false) {
			values.put(name, new ComparableList());
		}
		// Appends without checking, so the same value can appear more than once.
		values.get(name).add(value);
	}

	public void clearFeature(Feature feature) {
		if (feature == null) {
			return;
		}
		clearFeature(feature.getName());
	}

	/**
	 * Empties the value list but keeps the key, so getFeatureNames still lists the feature.
	 */
	public void clearFeature(String featureName) {
		if (checkContains(featureName)) {
			values.get(featureName).clear();
		}
	}
	
	public Comparable<?>[] getValues(Feature feature) {
		// A null feature gives null, while an unknown feature name gives an empty array.
		if (feature == null) {
			return null;
		}
		return getValues(feature.getName());
	}

	public Comparable<?>[] getValues(String name) {
		if (checkContains(name) == false) {
			return new Comparable<?>[0];
		}
		return values.get(name).toArray();
	}
	
	public boolean contains(String featureName, Comparable<?> value) {
		// Short-circuits, so a feature never set gives false without touching its list.
		return checkContains(featureName) && values.get(featureName).contains(value);
	}
	
	/**
	 * Includes "name" once a name has been set, and features emptied by clearFeature.
	 */
	public String[] getFeatureNames() {
		return values.keySet().toArray(new String[0]);
	}
	
	@Override
	public boolean identify(long member) {
		if (id == member) {
			return true;
		}
		return false;
	}
	
	private boolean checkContains(String name) {
		if (values.get(name) == null) {
			return false;
		}

		return true;
	}
}
