/*
 * One batch of components gathered for a single dimension, tagged with a code string.
 * ComponentPipe creates sessions with a random UUID code and fills them one component at a time.
 * The array and list overloads route each element through the single-component add.
 */
package org.melrodex.dwh.componentpipe;

import java.util.UUID;

import org.melrodex.dwh.dimension.Dimension;
import org.melrodex.dwh.dimension.component.Component;
import org.melrodex.dwh.dimension.component.ComponentList;
import org.melrodex.dwh.nameable.Nameable;

public class DimensionSession {

	private final Dimension dimension;
	/**
	 * Identifies the batch; the one-argument constructor fills it with a random UUID string, so
	 * two sessions on the same dimension still differ.
	 */
	private final String code;
	private ComponentList componentList;

	public DimensionSession(Dimension dimension, String code) {
		this.dimension = dimension;
		this.code = code;
		this.componentList = new ComponentList();
	}

	public DimensionSession(Dimension dimension) {
		this(dimension, UUID.randomUUID().toString());
	}

	/**
	 * The dimension is returned only as a Nameable.
	 */
	public Nameable getDimension() {
		return dimension;
	}

	public String getCode() {
		return code;
	}

	public ComponentList getComponentList() {
		return componentList;
	}

	/**
	 * Replaces the whole batch; later adds go to the new list.
	 */
	public void setComponentList(ComponentList componentList) {
		this.componentList = componentList;
	}

	public class DimensionSessionException extends RuntimeException {
		private static final long serialVersionUID = -5110025524776154083L;

		public DimensionSessionException(String message) {
			super(DimensionSessionException.class.getName() + ":" + message);
		}
	}

	public void add(Component component) throws DimensionSessionException {
		componentList.add(component);
	}

	public void add(Component[] componentArray) throws DimensionSessionException {
		for (Component component : componentArray) {
			add(component);
		}
	}

	public void add(ComponentList componentList) throws DimensionSessionException {
		// Iterates the argument, not the field of the same name, and appends each element to the
		// session's own list.
		for (Component component : componentList) {
			add(component);
		}
	}

	public boolean isEmpty() {
		return componentList.isEmpty();
	}

}
