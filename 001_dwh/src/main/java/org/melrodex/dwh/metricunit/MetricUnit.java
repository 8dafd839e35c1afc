/*
 * Holds a unit's scales, kept sorted after every add and unique by name. Lookups find a scale by
 * its name, by the range a value falls in, or by a factor of 1.
 */
package org.melrodex.dwh.metricunit;

import java.util.Collections;

import org.melrodex.dwh.nameable.Nameable;

public class MetricUnit implements Nameable{
	private final String name ;
	private final ScaleList scaleList ;
	
	public MetricUnit(String name) {
		this.name = name ;
		this.scaleList = new ScaleList() ; 
	}
	
	public String getName() {
		return this.name ;
	}
	
	/**
	 * Returns the first scale in sorted order whose upper bound exceeds value. A value above every
	 * bound gets the last scale, and an empty list throws IndexOutOfBoundsException.
	 */
	public Scale getScale(double value) { 
	 	for(Scale scale : scaleList) {
			if (value < scale.getTo()) {
				return scale ;
			}
		}
		return scaleList.get(scaleList.size() - 1) ;			 
	}
	
	/**
	 * Returns null when no scale has a factor of exactly 1.
	 */
	public Scale getDefaultScale() {
 		for(Scale scale : scaleList) {
			if (scale.getFactor() == 1) {
				return scale ;
			}
		}
		return null ;
	}
	
	public Scale getScale(String name) {
		return scaleList.search(name) ;
	}
	
	public Scale[] getScales() {
		return scaleList.toArray() ; 
	}
	
	public void add(Scale scale) throws MetricUnitException {
		checkScaleNameNotExists(scale.getName()) ;
		scaleList.add(scale) ;
		Collections.sort(scaleList) ;
	}
	
	private void checkScaleNameNotExists(String name) throws MetricUnitException {
		if (getScale(name) == null) return ;
		throw new MetricUnitException("Scale " + name + " already exists");
	}
	
	public boolean checkScale(Scale scale) {
		return false ;
	}

}
