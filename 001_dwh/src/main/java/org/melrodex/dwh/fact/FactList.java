/*
 * Array list of facts with time ordering and filtering by dimension members. Filtering builds new
 * lists that share the same Fact objects.
 */
package org.melrodex.dwh.fact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.melrodex.dwh.dimension.Member;

public class FactList extends ArrayList<Fact>{
	private static final long serialVersionUID = 9160701184000279907L;

	public FactList() {
		super();
	}

	public FactList(List<Fact> factList) {
		super(factList);
	}

	public FactList(Fact[] fact) {
		super(Arrays.asList(fact));
	}

	public FactList(Collection<Fact> fact) {
		super(fact);
	}

	@Override
	public Fact[] toArray() {
		return toArray(new Fact[size()]);
	}

	@Override
	public FactList clone() {
		return new FactList(this);
	}
	
	/**
	 * Uses Fact.compareTo, so the largest time id comes first; the sort is stable, so facts with
	 * equal ids keep their order.
	 */
	public void sortByDate() {
		Collections.sort(this);
	}
	
	public FactList filter(Member[] members) {
		// Returns this list itself, not a copy, so changes to the result also change the source.
		if (members == null || members.length == 0) {
			return this;
		}
		
		FactList result = new FactList();
		for(Fact fact: this) {
			// A fact is kept when any of its component ids is identified by any member.
			if (fact.contains(members)) {
				result.add(fact);
			}
		}
		return result;
	}

	public FactList filter(Member member) {
		return filter(new Member[]{member});
	}

	public void add(Fact[] facts) {
		for(Fact fact:facts) {
			add(fact);
		}
	}
}
