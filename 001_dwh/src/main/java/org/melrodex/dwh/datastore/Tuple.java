package org.melrodex.dwh.datastore;

import java.util.Date;

import org.melrodex.dwh.cube.Cube;

/**
 * One fact for a cube, made of a dated Context and a State of values.
 */
public class Tuple {

	private final Cube cube;
	private final Context context;
	private final State state;

	public Tuple(Cube cube, Context context, State state) {
		this.cube = cube;
		this.context = context;
		this.state = state;
	}

	public Cube getCube() {
		return cube;
	}

	public Date getDate() {
		// The date comes from the context, so a tuple built with a null context throws
		// NullPointerException here.
		return context.getDate();
	}

	public Context getContext() {
		return context;
	}

	public State getState() {
		return state;
	}
}
