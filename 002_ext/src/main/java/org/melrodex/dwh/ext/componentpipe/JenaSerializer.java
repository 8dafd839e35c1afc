/*
 * Stores components as RDF resources in a Jena model that is read from and written back to one
 * file. Each component becomes a resource whose URI is the resource prefix plus its numeric id.
 * Each feature value becomes a literal on a property whose URI is the property prefix plus the
 * feature name. Loading reverses this by stripping the prefixes. The model is read once at
 * construction, and every save rewrites the whole file from memory.
 */
package org.melrodex.dwh.ext.componentpipe;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.ResIterator;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.melrodex.dwh.dimension.component.Component;
import org.melrodex.dwh.dimension.component.ComponentList;
import org.melrodex.dwh.ext.filelocator.FileLocator;

public class JenaSerializer {
	/**
	 * getResourceId strips exactly this prefix's length, so every subject in the model must have
	 * this prefix followed by a decimal id.
	 */
	private static final String RESOURCE_PATH = "http://dwh.example/resource/";
	/**
	 * getPropertyId strips this prefix's length to recover the feature name.
	 */
	private static final String PROPERTY_PATH = "http://dwh.example/property/";
	private final FileLocator uri;
	private final Model model;

	public JenaSerializer(FileLocator uri) throws IOException {
		this.uri = uri;
		// The file is read only here; changes made to it later by other writers are not seen by
		// this instance.
		this.model = getModel();
	}

	public ComponentList load() {
		ComponentList componentList = new ComponentList();
		for (long id : loadComponentIds()) {
			componentList.add(loadComponent(id));
		}
		return componentList;
	}

	/**
	 * Every subject is treated as a component; a subject URI whose text after the prefix is not a
	 * number makes Long.valueOf throw.
	 */
	public long[] loadComponentIds() {
		ResIterator resIterator = this.model.listSubjects();
		ArrayList<Long> ids = new ArrayList<Long>();
		while (resIterator.hasNext()) {
			ids.add(getResourceId(resIterator.next()));
		}
		return toLongArray(ids);
	}

	public Component[] loadComponents(long[] ids) {
		ComponentList componentList = new ComponentList();
		for (long id : ids) {
			componentList.add(loadComponent(id));
		}
		return componentList.toArray();

	}

	/**
	 * getResource only builds a handle and adds no statements, so the contains check is what tells
	 * a stored id from an unknown one; an unknown id returns null.
	 */
	public Component loadComponent(long id) {
		Resource r = this.model.getResource(RESOURCE_PATH + id);
		if (!this.model.contains(r, null, (RDFNode) null)) {
			return null;
		}
		return buildComponent(r);
	}

	/**
	 * A component matches when any one of its values for the property equals the given string
	 * exactly; a component with values "a" and "b" matches either value.
	 */
	public Component[] loadComponents(String propertyName, String value) {
		ComponentList componentList = new ComponentList();
		Property p = getProperty(propertyName);
		ResIterator resIterator = this.model.listResourcesWithProperty(p);
		while (resIterator.hasNext()) {
			Resource r = resIterator.next();
			StmtIterator stmtIterator = r.listProperties(p);
			if (checkStatements(stmtIterator, value)) {
				componentList.add(buildComponent(r));
			}

		}
		return componentList.toArray();
	}

	/**
	 * All components are added to the model first, then the file is written once.
	 */
	public void saveComponents(Component[] components) throws IOException {
		for (Component component : components) {
			addComponent(component);
		}
		write();
	}

	public void saveComponent(Component component) throws IOException {
		addComponent(component);
		write();
	}

	public void save(ComponentList componentList) throws IOException {
		saveComponents(componentList.toArray());
	}

	/**
	 * A missing file gives an empty model. A file that cannot be read or parsed throws, so that no
	 * later save overwrites it with a partial model.
	 */
	private Model getModel() throws IOException {
		Model model = ModelFactory.createDefaultModel();
		if (uri.exists()) {
			try (FileInputStream is = new FileInputStream(uri)) {
				model.read(is, null);
			} catch (RuntimeException e) {
				throw new IOException("cannot read " + uri, e);
			}
		}

		return model;
	}

	private Component buildComponent(Resource r) {
		Component c = new Component(getResourceId(r));
		addFeatures(c, r);
		return c;
	}

	private boolean checkStatements(StmtIterator stmtIterator, String value) {
		while (stmtIterator.hasNext()) {
			Statement s = stmtIterator.next();
			// The comparison is exact and case-sensitive against the literal's string form.
			if (s.getString().equals(value)) {
				return true;
			}
		}
		return false;
	}

	private void addComponent(Component component) {
		Resource r = getResource(component.getId() + "");
		// Old statements are removed first, so saving replaces a component's features instead of
		// adding new values beside the old ones.
		r.removeProperties();
		addProperties(r, component);
	}

	private void write() throws IOException {
		uri.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(uri)) {
			this.model.write(out);
		}
	}

	/**
	 * Each value is stored as its toString text, so a feature saved as the Integer 5 loads back as
	 * the String "5".
	 */
	private void addProperties(Resource r, Component component) {
		for (String feature : component.getFeatureNames()) {
			Property p = getProperty(feature);
			for (Comparable<?> comparable : component.getValues(feature)) {
				r.addProperty(p, comparable.toString());
			}
		}
	}

	private Resource getResource(String componentId) {
		Resource r = this.model.getResource(RESOURCE_PATH + componentId);
		if (!this.model.contains(r, null, (RDFNode) null)) {
			r = this.model.createResource(RESOURCE_PATH + componentId);
		}
		return r;
	}

	/**
	 * createProperty with namespace and local name gives the same URI as the concatenation above,
	 * so both branches name the same property.
	 */
	private Property getProperty(String name) {
		Property p = this.model.getProperty(PROPERTY_PATH + name);
		if (!this.model.contains(null, p, (RDFNode) null)) {
			p = this.model.createProperty(PROPERTY_PATH, name);
		}
		return p;
	}

	private static long[] toLongArray(ArrayList<Long> ids) {
		long[] result = new long[ids.size()];
		int index = 0;
		for (Long id : ids) {
			result[index++] = id;
		}
		return result;
	}

	private static Long getResourceId(Resource r) {
		return Long.valueOf(r.getURI().substring(RESOURCE_PATH.length()));
	}

	/**
	 * Each statement adds one feature value, so a feature stored with three values causes three
	 * addFeature calls.
	 */
	private static void addFeatures(Component component, Resource r) {
		StmtIterator sIter = r.listProperties();
		while (sIter.hasNext()) {
			Statement s = sIter.next();
			component.addFeature(getPropertyId(s.getPredicate()), s.getString());
		}
	}

	private static String getPropertyId(Property p) {
		return p.getURI().substring(PROPERTY_PATH.length());
	}
}
