/*
 * Turns tuples into facts and buffers them in one CubeSession per cube, creating each session the
 * first time its cube appears. Each fact gets a component id per dimension and a value per metric.
 * The delegate supplies the ids and persists every session when save runs, after which the map is
 * emptied.
 */
package org.melrodex.dwh.factpipe;

import java.util.Date;
import java.util.HashMap;

import org.melrodex.dwh.cube.Cube;
import org.melrodex.dwh.datastore.Tuple;
import org.melrodex.dwh.dimension.Dimension;
import org.melrodex.dwh.fact.Fact;
import org.melrodex.dwh.metric.Metric;
import org.melrodex.dwh.time.TimeStamp;

public class FactPipe {
	private final FactPipeDelegate delegate ;
	private final HashMap<Cube, CubeSession> sessionMap ;
	
	public FactPipe(FactPipeDelegate delegate) {
		this.delegate = delegate ;
		this.sessionMap = new HashMap<Cube, CubeSession>() ;
	}

	/**
	 * The session is looked up or created before the fact is built, so a tuple whose fact fails
	 * still leaves its session in the map.
	 */
	public void add(Tuple tuple) throws FactPipeException {
		CubeSession session = getSession(tuple.getCube()) ;
		buildFact(session, tuple) ;
	}
	
	public long getComponentId(String name) {
		return delegate.getComponentId(name) ;
	}

	public void save() {
		for(CubeSession session: sessionMap.values()) {
			saveSession(session) ;
		}
		// Runs only after every session has reached the delegate, so an exception from the
		// delegate leaves all sessions in place.
		sessionMap.clear() ;
	}
	
	private void buildFact(CubeSession session, Tuple tuple) throws FactPipeException {
		// Any failure while building or adding, including FactSessionException, is rethrown as the
		// checked FactPipeException, naming the cube.
		try {
			Fact fact = new  Fact(buildComponentsArray(tuple), buildMeasuresArray(tuple)) ;
			session.add(fact) ;
		} catch(Exception ex) {
			throw new FactPipeException("Fact of cube " + tuple.getCube().getName() + " not built: " + ex.getMessage()) ;
		}
	}

	private long[] buildComponentsArray(Tuple tuple) {
		Cube cube = tuple.getCube() ;
		long[] components = new long[cube.getDimensions().length] ;
		fillComponentsArray(components, tuple) ;
		return components ;
	}

	private void fillComponentsArray(long[] components, Tuple tuple) {
		Cube cube = tuple.getCube() ;
		// Slot 0 always holds the time stamp id at the cube's time scale, so the loop starts at 1
		// and the first dimension's name is never looked up.
		components[0] = getTimeStamp(tuple.getDate(), cube) ; // Fill TimeStamp
		for(int i = 1; i < cube.getDimensions().length;i++) { // Fill The rest of dimensions
			Dimension dimension = cube.getDimensions()[i] ;
			components[i] = getComponentId(tuple.getContext().get(dimension.getName()));
		}
	}

	private long getTimeStamp(Date date, Cube cube) {
		return new TimeStamp(date, cube.getTimeScale()).getId();
	}

	private double[] buildMeasuresArray(Tuple tuple) {
		Cube cube = tuple.getCube() ;
		double[] measures = new double[cube.getMetrics().length] ;
		int index = 0 ;
		for(Metric metric: cube.getMetrics()) {
			// Values follow the cube's metric order, so measures[i] belongs to getMetrics()[i].
			measures[index++] = tuple.getState().get(metric.getName()).doubleValue() ;
		}
		return measures ;
	} 

	private CubeSession getSession(Cube cube) {
		CubeSession session = sessionMap.get(cube) ;
		if (session != null) return session ;
		return createSession(cube) ;
	}

	private CubeSession createSession(Cube cube) {
		CubeSession session = new CubeSession(cube) ;
		sessionMap.put(cube,session) ;
		return session ;
	}

	private void saveSession(CubeSession session) {
		delegate.save(session) ;
	}
}
