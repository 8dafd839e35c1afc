/*
 * A named dimension holding its features in a FeatureList and keeping feature names unique. add
 * searches the list for the new feature's name first and throws DimensionException on a duplicate,
 * so a failed add leaves the list unchanged.
 */
package org.melrodex.dwh.dimension;

import org.melrodex.dwh.feature.Feature;
import org.melrodex.dwh.feature.FeatureList;
import org.melrodex.dwh.nameable.Nameable;

public class Dimension implements Nameable{
	private final String name;
	private final FeatureList featureList;

	public Dimension(String name) {
		this.name = name;
		
		featureList = new FeatureList();
	}
	
	public String getName() {
		return name;
	}
	
	public FeatureList getFeatureList() {
		return featureList;
	}
	
	public Feature[] getFeatures() {
		return featureList.toArray();
	}
	
	public Feature getFeature(String key) {
		return featureList.search(key);
	}
	
	public void add(Feature feature) throws DimensionException {
		checkFeatureNameNotExists(feature.getName());
		featureList.add(feature);
	}
	

	/**
	 * A null search result means no feature has this name; any hit counts as a duplicate.
	 */
	private void checkFeatureNameNotExists(String key) throws DimensionException {
		if (featureList.search(key) == null) {
			return;
		}
		
		throw new DimensionException("Feature " + key + " already exists in dimension " + this.getName());
	}
	
}
