package org.melrodex.dwh.ext.fact.handler;

import java.util.ArrayList;

import org.melrodex.dwh.fact.Fact;
import org.melrodex.dwh.fact.FactList;

/**
 * Persistence of a local FactList where fact are stored in a stream of blocks
 * Blocks are sequences of consecutive facts with equal timeStamp
 */
public class FactSet extends ArrayList<FactSet.Block> {
	private static final long serialVersionUID = 8497625871002641631L;

	/**
	 * Adds the given Block to the FactSet, unless it is empty
	 * @return false if the block has no facts, otherwise as specified by {@link ArrayList#add(Object)}
	 */
	public boolean add(Block block){
		if (block.facts.length == 0) return false;
		return super.add(block);
	}
	
	/**
	 * Builds and returns a factset containing the facts of a given factlist
	 * @param factList the facts to group in blocks
	 * @return the factset with one block per run of equal time stamps
	 */
	public static FactSet build(FactList factList) {
		FactSet factSet = new FactSet();
		FactList currentFactList = new FactList();
		long currentTimeStamp = 0;
		for (Fact fact : factList){
			if (fact.getTimeStamp().getId() != currentTimeStamp ){
				factSet.add(new Block (currentFactList.toArray()));
				currentTimeStamp = fact.getTimeStamp().getId();
				currentFactList.clear();
				
			}
			currentFactList.add(fact);
		}
		factSet.add(new Block (currentFactList.toArray()));
		
		return factSet;
	}

	/**
	 * A block of consecutive facts, with the same time stamps
	 */
	public static class Block {
		private Block.Header header;
		private Fact[] facts;
		
		public Block(Fact[] facts) {
			this.header = new Header(facts);
			this.facts = facts;
		}

		public Block(int size) {
			this.header = new Block.Header(size);
		}

		public Fact[] getFacts() {
			return facts;
		}
		
		public void setFacts(Fact[] facts) {
			this.facts = facts;
		}
		
		public int getSize() {
			return this.header.size;
		}

		public long getTimeStamp() {
			return this.header.timeStamp;
		}

		public void setTimeStamp(long timeStamp) {
			this.header.timeStamp = timeStamp;
		}

		public int getComponentCount() {
			return this.header.componentCount;
		}
		
		public void setComponentCount(int componentCount) {
			this.header.componentCount = componentCount;
		}

		public int getMeasureCount() {
			return this.header.measureCount;
		}
		
		public void setMeasureCount(int measureCount) {
			this.header.measureCount = measureCount;
		}

		/**
		 * Block header
		 */
		private static class Header {
			int size;
			long timeStamp;
			int componentCount;
			int measureCount;
			
			public Header (Fact[] facts) {
				this.size = facts.length;
				this.timeStamp = facts.length == 0 ? 0: facts[0].getTimeStamp().getId();
				this.componentCount = facts.length == 0 ? 0: facts[0].getComponents().length;
				this.measureCount = facts.length == 0 ? 0: facts[0].getMeasures().length;
			}

			public Header(int size) {
				this.size = size;
			}
		}
	}
}
