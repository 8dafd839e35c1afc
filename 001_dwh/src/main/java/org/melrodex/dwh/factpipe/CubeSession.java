/*
 * Buffers facts for one cube under a session code, which defaults to a random UUID string. Each
 * add checks that the fact's time stamp uses the very TimeScale instance the cube uses. If it does
 * not, it throws FactSessionException, an unchecked inner exception, so only matching facts reach
 * the list.
 */
package org.melrodex.dwh.factpipe;

import java.util.UUID;

import org.melrodex.dwh.cube.Cube;
import org.melrodex.dwh.fact.Fact;
import org.melrodex.dwh.fact.FactList;
import org.melrodex.dwh.nameable.Nameable;

public class CubeSession {
	private final Cube cube ;
	private final String code ;
	private FactList factList ;

	public CubeSession(Cube cube, String code) {
		this.cube = cube ;
		this.code = code ;
		factList = new FactList() ;
	}	
	
	public CubeSession(Cube cube) {
		this(cube, UUID.randomUUID().toString()) ;
	}
	
	public Nameable getCube() {
		return this.cube ;
	}
	
	public String getCode() {
		return code ;
	}
	
	public FactList getFactList() {
		return this.factList ;
	}
	
	public void setFactList(FactList factList) {
		this.factList = factList ;
	}
	
	public void add(Fact fact) throws FactSessionException {
		checkFactResolution(fact) ;
		factList.add(fact) ;
	}
	
	/**
	 * Facts are added one at a time with no rollback: if the third of five fails, the first two
	 * stay in the list.
	 */
	public void add(Fact[] facts) throws FactSessionException  {
		for(Fact fact : facts) {
			add(fact) ;
		}
	}
	
	public void add(FactList factList) throws FactSessionException {
		for(Fact fact: factList) {
			add(fact) ;
		}
	}
	
	public boolean isEmpty() {
		return factList.isEmpty() ;
	}
	
	/**
	 * Scales are compared by reference, which works because TimeScale only hands out its six
	 * shared constants.
	 */
	private void checkFactResolution(Fact fact) throws FactSessionException {
		if (fact.getTimeStamp().getScale() != this.cube.getTimeScale())
		 	throw new FactSessionException("Fact is in " + fact.getTimeStamp().getScale().getLabel()
				+ " TimeScale " + "while Cube is in " + this.cube.getTimeScale().getLabel() + " TimeScale" );
	}
	
	public class FactSessionException extends RuntimeException{
		private static final long serialVersionUID = -5110025524776154083L;

		public FactSessionException(String message) {
			super(FactSessionException.class.getName() + ":" + message);
		}
	}
}
