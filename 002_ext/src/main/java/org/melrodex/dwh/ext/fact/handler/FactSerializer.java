/*
 * Converts a FactList to and from a binary stream of blocks built by FactSet, each holding
 * consecutive facts that share one time stamp. A block starts with a header: the fact count as an
 * int, the time stamp as a long, then the component and measure counts as ints. Each fact follows
 * with its components after the first as longs, its measures as doubles and its aggregation count
 * as a long. The reader rebuilds component 0 from the header and keeps taking blocks until the
 * stream ends.
 */
package org.melrodex.dwh.ext.fact.handler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.melrodex.dwh.ext.fact.handler.FactSet.Block;
import org.melrodex.dwh.fact.Fact;
import org.melrodex.dwh.fact.FactList;

public class FactSerializer {
	public static void serialize (FactList factList, OutputStream stream) throws IOException {
		new FactWriter(stream).serialize(factList);
	}

	public static FactList deserialize(InputStream stream) throws IOException {
		return new FactReader(stream).deserialize();
	}
	
	private static class FactReader {
		private DataInputStream stream;
		
		public FactReader(InputStream istream) {
			stream = new DataInputStream(istream);
		}
		
		public FactList deserialize() throws IOException {
			FactList factList = new FactList();
			
			Block block;
			// A null block marks the end of the stream; each block's facts are appended in stream
			// order.
			while ((block = readBlock()) != null) {
				factList.add(block.getFacts());
			}
			
			return factList;
		}

		private Block readBlock() throws IOException {
			try {
				Block block = readHeader();
				for (int i=0; i<block.getSize(); i++) {
					block.getFacts()[i] = readFact(block);
				}
				return block;
			} catch (EOFException e) {
				// end of stream: no more blocks
			}
			// An EOFException anywhere in a block, header or facts, ends reading here, so a block
			// cut short at the end is not returned.
			return null;		
		}

		private Block readHeader() throws IOException, EOFException {
			Block block = new Block(stream.readInt());
			block.setTimeStamp(stream.readLong());
			block.setComponentCount(stream.readInt());
			block.setMeasureCount(stream.readInt());
			block.setFacts(new Fact[block.getSize()]);
			return block;
		}

		private Fact readFact(Block block) throws IOException {
			// The array has componentCount slots with slot 0 set from the header; e.g. with 4
			// components, only 3 longs are read, into slots 1 to 3.
			long[] components = setTimeStamp(block.getTimeStamp(), readComponents(block.getComponentCount()));
			double[] measures = readMeasures(block.getMeasureCount());
			return new Fact(components, measures, readAggregationCount());
		}

		private long[] readComponents(int componentCount) throws IOException {
			long[] components = new long[componentCount];
			for (int i=1; i<components.length; i++){
				components[i] = stream.readLong();
			}
			return components;
		}

		private double[] readMeasures(int measureCount) throws IOException {
			double[] measures = new double[measureCount];
			for (int i=0; i<measures.length; i++) {
				measures[i] = stream.readDouble();
			}
			return measures;
		}
		
		private long readAggregationCount() throws IOException{
			return stream.readLong();
		}

		private long[] setTimeStamp(long timeStamp, long[] components) {
			components[0] = timeStamp;
			return components;
		}
	}
	
	private static class FactWriter {
		private DataOutputStream stream;

		public FactWriter(OutputStream ostream) {
			stream = new DataOutputStream(ostream);
		}

		private void serialize(FactList factList) throws IOException {
			// FactSet rejects empty blocks, so an empty FactList writes no bytes and reads back as
			// an empty list.
			FactSet factSet = FactSet.build(factList);
			for (Block block : factSet) {
				writeBlock(block);
			}
		}

		private void writeBlock(Block block) throws IOException {
			// For example, 3 facts with 4 components and 2 measures take 20 header bytes plus 3 ×
			// (3×8 + 2×8 + 8) = 144 bytes, 164 in all.
			writeHeader(block);
			for (Fact fact : block.getFacts()) {
				writeFact(fact);
			}
		}

		private void writeHeader(Block block) throws IOException {
			stream.writeInt(block.getSize());
			stream.writeLong(block.getTimeStamp());
			stream.writeInt(block.getComponentCount());
			stream.writeInt(block.getMeasureCount());
		}

		private void writeFact(Fact fact) throws IOException {
			writeComponents(fact.getComponents());
			writeMeasures(fact.getMeasures());
			stream.writeLong(fact.getAggregationCount());
		}
		
		// component 0 is the time stamp, already stored in the block header
		private void writeComponents(long[] components) throws IOException{
			
			for (int i=1; i<components.length; i++){
				stream.writeLong(components[i]);
			}
		}
		
		private void writeMeasures(double[] measures) throws IOException{
			for (int i=0; i<measures.length; i++) {
				stream.writeDouble(measures[i]);
			}
		}
	}
}
