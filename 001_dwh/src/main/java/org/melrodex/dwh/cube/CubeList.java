/*
 * Named list of cubes whose toArray returns a Cube array.
 */
package org.melrodex.dwh.cube;

import org.melrodex.dwh.nameable.NameableList;

public class CubeList extends NameableList<Cube> {

	private static final long serialVersionUID = -6733546051047956298L;

	@Override
	public Cube[] toArray() {
		// The array is sized to the list, so the list's elements fill it exactly.
		return super.toArray(new Cube[size()]);
	}

}
