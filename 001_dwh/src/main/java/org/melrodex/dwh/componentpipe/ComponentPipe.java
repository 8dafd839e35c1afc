/*
 * Turns entities into dimension components and batches them per dimension until save. add gives
 * each entity a new Component, with an id from the ComponentIndex and every feature value of the
 * entity, puts it in the session for the entity's dimension, and reports the entity key with the
 * new id to the delegate at once. save hands every open session to the delegate and then drops
 * them all.
 */
package org.melrodex.dwh.componentpipe;

import java.util.HashMap;

import org.melrodex.dwh.datastore.Entity;
import org.melrodex.dwh.dimension.Dimension;
import org.melrodex.dwh.dimension.component.ComparableList;
import org.melrodex.dwh.dimension.component.Component;
import org.melrodex.dwh.dimension.component.ComponentIndex;

public class ComponentPipe {

	private final ComponentPipeDelegate delegate;
	private final ComponentIndex componentIndex;
	/**
	 * Keyed by Dimension through its equals and hashCode, so there is one open session per
	 * dimension until save.
	 */
	private final HashMap<Dimension, DimensionSession> sessionMap;

	public ComponentPipe(ComponentPipeDelegate delegate, ComponentIndex componentIndex) {
		this.delegate = delegate;
		this.componentIndex = componentIndex;
		this.sessionMap = new HashMap<Dimension, DimensionSession>();
	}

	public void add(Entity entity) {
		DimensionSession dimensionSession = getSession(entity.getDimension());
		Component component = buildComponent(dimensionSession, entity);
		// The key-to-id link goes to the delegate straight away, while the component itself
		// reaches it only through save.
		delegate.addKey(entity.getKey(), component.getId());
	}

	public void save() {
		for (DimensionSession dimensionSession : sessionMap.values()) {
			saveSession(dimensionSession);
		}
		// Clearing makes the next add open a fresh session, which gets a new random code.
		sessionMap.clear();
	}

	private Component buildComponent(DimensionSession dimensionSession, Entity entity) {
		// A new id is drawn for every call, so adding two entities with the same key yields two
		// components with different ids.
		Component component = new Component(componentIndex.next());
		putFeatures(entity, component);
		dimensionSession.add(component);
		return component;
	}

	private void putFeatures(Entity entity, Component component) {
		HashMap<String, ComparableList> featureMap = entity.getFeatureMap();
		for (String name : featureMap.keySet()) {
			putFeature(component, featureMap, name);
		}
	}

	private void putFeature(Component component, HashMap<String, ComparableList> featureMap, String name) {
		ComparableList comparableList = featureMap.get(name);
		// A feature holding three values becomes three addFeature calls under the same name.
		for (Comparable<?> value : comparableList) {
			component.addFeature(name, value);
		}
	}

	private DimensionSession getSession(Dimension dimension) {
		DimensionSession dimensionSession = sessionMap.get(dimension);
		if (dimensionSession != null) {
			return dimensionSession;
		}
		return createSession(dimension);
	}

	private DimensionSession createSession(Dimension dimension) {
		DimensionSession dimensionSession = new DimensionSession(dimension);
		sessionMap.put(dimension, dimensionSession);
		return dimensionSession;
	}

	private void saveSession(DimensionSession dimensionSession) {
		delegate.save(dimensionSession);
	}

}
