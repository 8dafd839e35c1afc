/*
 * Nameable list of components whose toArray is overridden to return a Component array sized to the
 * list.
 */
package org.melrodex.dwh.dimension.component;

import org.melrodex.dwh.nameable.NameableList;

public class ComponentList extends NameableList<Component>{
	private static final long serialVersionUID = -6890557676834330045L;

	@Override
	public Component[] toArray() {
		return super.toArray(new Component[this.size()]);
	}
}
