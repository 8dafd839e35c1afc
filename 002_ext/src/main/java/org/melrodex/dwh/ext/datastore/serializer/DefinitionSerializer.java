/*
 * Maps a data store's .definition XML through the Simple XML annotations. The root holds top-level
 * dimensions, each with typed features, and cubes. A cube names its time scale and refers to its
 * dimensions by name only, through DimensionRefXml, so each reference must match an entry in the
 * root dimension list. Every element extends NameXml for its required name attribute.
 */
package org.melrodex.dwh.ext.datastore.serializer;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Root of the .definition file: the dimensions and the cubes of a data store
 */
@Root(name = "definition")
public class DefinitionSerializer {
	/**
	 * Optional, and starts empty, so the list exists before anything is read or set.
	 * DatawareHouseTest expects no entry named "time" in the written file.
	 */
	@ElementList(name = "dimensions", required = false)
	private ArrayList<DimensionXml> dimensionList = new ArrayList<DimensionXml>();

	@ElementList(name = "cubes", required = false)
	private ArrayList<CubeXml> cubeList = new ArrayList<CubeXml>();

	public ArrayList<DimensionXml> getDimensionList() {
		return dimensionList;
	}

	public void setDimensionList(ArrayList<DimensionXml> dimensionList) {
		this.dimensionList = dimensionList;
	}

	public ArrayList<CubeXml> getCubeList() {
		return cubeList;
	}

	public void setCubeList(ArrayList<CubeXml> cubeList) {
		this.cubeList = cubeList;
	}

	/**
	 * The name attribute that every element of the definition carries
	 */
	public static class NameXml {
		@Attribute
		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	@Root(name = "dimension")
	public static class DimensionXml extends NameXml {
		/**
		 * A dimension may have no features element at all.
		 */
		@ElementList(name = "features", required = false)
		private ArrayList<FeatureXml> featureList = new ArrayList<FeatureXml>();

		public ArrayList<FeatureXml> getFeatureList() {
			return featureList;
		}

		public void setFeatureList(ArrayList<FeatureXml> featureList) {
			this.featureList = featureList;
		}
	}

	@Root(name = "feature")
	public static class FeatureXml extends NameXml {
		/**
		 * Required type string for the feature; DatawareHouseTest round-trips the Feature type
		 * constants through it.
		 */
		@Attribute
		private String type;

		/**
		 * Optional, so features without a unit come back with a null unit after reading.
		 */
		@Attribute(required = false)
		private String unit;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getUnit() {
			return unit;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}
	}

	@Root(name = "cube")
	public static class CubeXml extends NameXml {
		/**
		 * The cube's time scale, kept as a string and required.
		 */
		@Attribute
		private String scale;

		/**
		 * References only: each entry carries just a dimension name, which has to match a
		 * DimensionXml of the root.
		 */
		@ElementList(name = "dimensions", required = false)
		private ArrayList<DimensionRefXml> dimensionList = new ArrayList<DimensionRefXml>();

		/**
		 * Metrics in list order; DatawareHouseTest expects that order to survive a reopen.
		 */
		@ElementList(name = "metrics", required = false)
		private ArrayList<MetricXml> metricList = new ArrayList<MetricXml>();

		public String getScale() {
			return scale;
		}

		public void setScale(String scale) {
			this.scale = scale;
		}

		public ArrayList<DimensionRefXml> getDimensionList() {
			return dimensionList;
		}

		public void setDimensionList(ArrayList<DimensionRefXml> dimensionList) {
			this.dimensionList = dimensionList;
		}

		public ArrayList<MetricXml> getMetricList() {
			return metricList;
		}

		public void setMetricList(ArrayList<MetricXml> metricList) {
			this.metricList = metricList;
		}
	}

	@Root(name = "dimensionRef")
	public static class DimensionRefXml extends NameXml {
	}

	@Root(name = "metric")
	public static class MetricXml extends NameXml {
	}
}
