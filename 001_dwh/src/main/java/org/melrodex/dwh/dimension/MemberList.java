/*
 * Array list of members whose toArray is overridden to return a typed Member array.
 */
package org.melrodex.dwh.dimension;

import java.util.ArrayList;

public class MemberList extends ArrayList<Member> {
	private static final long serialVersionUID = 790924454696824527L;

	@Override
	public Member[] toArray() {
		return super.toArray(new Member[this.size()]);
	}
}
