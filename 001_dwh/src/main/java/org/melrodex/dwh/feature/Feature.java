/*
 * Describes a named feature with an integer type code, an optional unit, and an id that stays null
 * until setId is called. Type codes index typeLabels, where the label for DOUBLE is REAL.
 */
package org.melrodex.dwh.feature;

import org.melrodex.dwh.nameable.Nameable;

public class Feature implements Nameable {
	public static final int ENUM = 0;
	public static final int INT = 1;
	public static final int DOUBLE = 2;
	public static final int TIME = 3;
	public static final String[] typeLabels = new String[] {"ENUM","INT","REAL","TIME"} ;
	
	private String id;
	private final String name ;
	private final int type ;
	private final String unit ;
		
	public Feature(String name, int type) {
		this(name, type, null) ;
	}

	public Feature(String name, int type, String unit) {
		this.name = name ;
		this.type = type ;
		this.unit = unit ;
	}
	
	public String getId() {
		return this.id;
	}
	
	public void setId(String id) {
		this.id = id ;
	}

	public String getName() {
		return name ;
	}
	
	public int getType() {
		return type ;
	}
	
	public String getUnit() {
		return unit ;
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException for a type outside 0 to 3.
	 */
	public String getTypeLabel() {
		return typeLabels[this.type] ;
	}
	
	/**
	 * Matches the labels ignoring case, and an unknown name falls back to ENUM, so "real" gives 2
	 * while "double" gives 0.
	 */
	static public int getTypeIndex(String name) {
		for(int i = 0; i < typeLabels.length;i++) {
			if (typeLabels[i].equalsIgnoreCase(name)) return i ;
		}
		return ENUM ;
	}
}
