/*
 * Base for dimension members; identify tells whether a long id refers to this member.
 */
package org.melrodex.dwh.dimension;

public abstract class Member {
	
	public abstract boolean identify(long member);
}
