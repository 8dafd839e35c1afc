/*
 * A fact row: an array of component ids, one per dimension position with position 0 holding the
 * time stamp id, a parallel array of measures, and a count of how many rows were summed into it.
 * Aggregation adds measure arrays element by element and raises the count. goUp swaps the time id
 * for the next coarser stamp so facts can be rolled up. The arrays are held by reference, except
 * in the copy constructor, which clones them.
 */
package org.melrodex.dwh.fact;

import org.melrodex.dwh.dimension.Member;
import org.melrodex.dwh.time.TimeStamp;

public class Fact implements Comparable<Fact>{
		
	private long[] components;
	private double[] measures;
	private long aggregationCount;

	public Fact(Fact fact) {
		this(fact.components.clone(), fact.measures.clone(),fact.aggregationCount);
	}
	
	public Fact(long[] components, double[] measures) {
		this(components,measures, 1);
	}

	public Fact(long[] components, double[] measures,long aggregationCount) {
		// Stores the caller's arrays as given, so later changes to them show through this fact.
		this.components = components;
		this.measures = measures;
		this.aggregationCount = aggregationCount;
	}
	
	public long[] getComponents() {
		return components;
	}
	
	public long getComponent(int position) {
		return components[position];
	}
	
	public TimeStamp getTimeStamp() {
		return new TimeStamp(components[0]);
	}
	
	public void setTimeStamp(TimeStamp timeStamp) {
		components[0] = timeStamp.getId();
	}
	
	public double[] getMeasures() {
		return measures;
	}

	public double getMeasure(int position) {
		return measures[position];
	}
	
	/**
	 * True when any component id is accepted by the member's identify.
	 */
	public boolean contains(Member member) {
		for(long componente: components) {
			if (member.identify(componente)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Matches when any one of the members matches, not all of them.
	 */
	public boolean contains(Member[] members) {
		for (Member member: members) {
			if (contains(member)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int compareTo(Fact fact) {
		// Negating the time ids reverses the order, so time id 20 sorts before 10. Comparing with
		// == and < instead of subtracting avoids an int cast of a long difference.
		long c1 = -getComponent(0);
		long c2 = -fact.getComponent(0);
		if (c1 == c2) {
			return 0;
		}
		if (c1 < c2) {
			return -1;
		}
		return 1;
	}

	public void add(double[] measures) {
		// Loops over the argument's length: a shorter array adds only to the leading measures, and
		// a longer one throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < measures.length; i++) {
			this.measures[i] += measures[i];
		}
		this.aggregationCount++;		
	}

	public void add(double[] measures, long aggregationCount) {
		for (int i = 0; i < measures.length; i++) {
			this.measures[i] += measures[i];
		}
		// Adds the other fact's count, so merging an already aggregated fact keeps the total
		// number of rows.
		this.aggregationCount += aggregationCount;		
	}
	
	public boolean isAggregated() {
		// A count of 1 means a single source row; anything higher means rows were summed.
		if (aggregationCount > 1) {
			return true;
		}
		return false;
	}
	
	public long getAggregationCount() {
		return aggregationCount;
	}

	/**
	 * Returns false and leaves the fact unchanged when the stamp has no coarser level.
	 */
	public boolean goUp() {
		TimeStamp timeStamp = getTimeStamp().goUp();
		if (timeStamp == null) {
			return false;
		}
		setTimeStamp(timeStamp);
		return true;
	}
}
