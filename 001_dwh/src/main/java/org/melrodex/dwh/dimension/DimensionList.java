/*
 * Nameable list of dimensions whose toArray returns a typed Dimension array sized to the list.
 */
package org.melrodex.dwh.dimension;

import org.melrodex.dwh.nameable.NameableList;

public class DimensionList extends NameableList<Dimension>{
	private static final long serialVersionUID = -8558481395951211919L;

	@Override
	public Dimension[] toArray() {
		return super.toArray(new Dimension[this.size()]);
	}
}
