/*
 * Duplicate-free list of features that returns a Feature array sized to its contents.
 */
package org.melrodex.dwh.feature;

import org.melrodex.dwh.nameable.NameableList;

public class FeatureList extends NameableList<Feature>  {
	private static final long serialVersionUID = -5332872855270223473L;

	public Feature[] toArray() {
		return super.toArray(new Feature[this.size()]) ;
	}
}
