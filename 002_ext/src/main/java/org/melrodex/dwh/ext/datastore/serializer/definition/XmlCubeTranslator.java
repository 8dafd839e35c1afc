/*
 * Maps a Cube to a CubeXml and back. Cubes store their name, time scale label, dimension names and
 * metric names. On reading, dimensions are resolved by name against the given DimensionList, and
 * index 0 of that list is taken as the cube's time dimension. On writing, the time dimension is
 * left out. Checked exceptions are turned into RuntimeExceptions that name the item that failed,
 * and unchecked ones pass through.
 */
package org.melrodex.dwh.ext.datastore.serializer.definition;

import java.util.ArrayList;

import org.melrodex.dwh.cube.Cube;
import org.melrodex.dwh.dimension.Dimension;
import org.melrodex.dwh.dimension.DimensionList;
import org.melrodex.dwh.dimension.time.TimeDimension;
import org.melrodex.dwh.ext.datastore.serializer.DefinitionSerializer.CubeXml;
import org.melrodex.dwh.ext.datastore.serializer.DefinitionSerializer.DimensionRefXml;
import org.melrodex.dwh.ext.datastore.serializer.DefinitionSerializer.MetricXml;
import org.melrodex.dwh.metric.Metric;
import org.melrodex.dwh.time.TimeScale;

public class XmlCubeTranslator {
	
	/**
	 * Must hold a TimeDimension at index 0 when deserialize is called, because the cast in
	 * deserializeCube depends on it.
	 */
	private final DimensionList dimensionList;
	
	public XmlCubeTranslator(DimensionList dimensionList) {
		this.dimensionList = dimensionList;
	}
	
	/**
	 * Accepts an Object and checks its type first, so a wrong kind of input gives "serialized cube
	 * is wrong" instead of a ClassCastException.
	 */
	public Cube deserialize(Object serializedCube) {
		checkIsSerializedCube(serializedCube);
		return deserializeCube((CubeXml) serializedCube);
	}
	
	public Object serialize(Cube cube) {
		try {
			CubeXml cubeXml = new CubeXml();
			serializeCubeProperties(cube, cubeXml);
			serializeCubeComponents(cube, cubeXml);
			return cubeXml;
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException("Error serializing the scale: " + cube.getName());
		}
	}

	private void checkIsSerializedCube(Object serializedCube) {
		if (!(serializedCube instanceof CubeXml))
			throw new RuntimeException("serialized cube is wrong");
	}

	private Cube deserializeCube(CubeXml cubeXml) {
		try {
			// The scale is stored as the label from getLabel and turned back into a TimeScale with
			// TimeScale.get.
			Cube cube = new Cube(cubeXml.getName(), 
					TimeScale.get(cubeXml.getScale()), (TimeDimension) dimensionList.get(0));
			deserializeDimensions(cubeXml, cube);
			deserializeMeasure(cubeXml, cube);
			return cube;
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException("Error deserializing the cube: " + 
					cubeXml.getName());
		}
		
	}

	/**
	 * Each stored name is looked up with dimensionList.search, so every referenced dimension must
	 * have been deserialized already.
	 */
	private void deserializeDimensions(CubeXml cubeXml, Cube cube) {
		for (DimensionRefXml dimensionRefXml : cubeXml.getDimensionList()) {
			try {
				cube.add(dimensionList.search(dimensionRefXml.getName()));
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new RuntimeException("Error deserializing the dimension: " + 
						dimensionRefXml.getName());
			}
		}
	}
	
	private void deserializeMeasure(CubeXml cubeXml, Cube cube) {
		// Metrics get indexes in file order. For example, three stored metrics become indexes 0, 1
		// and 2.
		int index = 0;
		for (MetricXml metricXml : cubeXml.getMetricList()) {
			try {
				Metric metric = new Metric(metricXml.getName());
				metric.setIndex(index++);
				cube.add(metric);
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new RuntimeException("Error deserializing the metric: " + 
						metricXml.getName());
			}
		}
	}
	
	private void serializeCubeProperties(Cube cube, CubeXml cubeXml) {
		cubeXml.setName(cube.getName());	
		cubeXml.setScale(cube.getTimeScale().getLabel());		
	}
	
	private void serializeCubeComponents(Cube cube, CubeXml cubeXml) {
		cubeXml.setDimensionList(serializeDimensionRefs(cube));
		cubeXml.setMetricList(serializeMeasureList(cube));		
	}
	
	private ArrayList<DimensionRefXml> serializeDimensionRefs(Cube cube) {
		ArrayList<DimensionRefXml> dimensionRefs = new ArrayList<DimensionRefXml> ();
		for (Dimension dimension : cube.getDimensions()) {
			try {
				// The time dimension is skipped when its name matches TimeDimension.NAME, ignoring
				// case, because deserializeCube always supplies it from index 0.
				if (!dimension.getName().equalsIgnoreCase(TimeDimension.NAME)) {
					DimensionRefXml dimensionRef = new DimensionRefXml();
					dimensionRef.setName(dimension.getName());
					dimensionRefs.add(dimensionRef);
				}
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new RuntimeException("Error serializing the dimension referencies: " 
							+ dimension.getName());
				}
		}
		return dimensionRefs;
	}

	private ArrayList<MetricXml> serializeMeasureList(Cube cube) {
		ArrayList<MetricXml> metricList = new ArrayList<MetricXml> ();
		// Only the metric name is stored. The index is rebuilt from list position when the cube is
		// read back.
		for (Metric metric: cube.getMetrics()) {
			try {
				MetricXml metricXml = new MetricXml();
				serializeMetric(metric, metricXml);
				metricList.add(metricXml);
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new RuntimeException("Error deserializing the metric: " + 
						metric.getName());
			}
		}
		return metricList;
	}
	
	private void serializeMetric(Metric metric, MetricXml metricXml) {
		metricXml.setName(metric.getName());
	}
}
