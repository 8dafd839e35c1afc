/*
 * Maps a Dimension to a DimensionXml and back as a name plus a list of features. Each feature is
 * converted by a new XmlFeatureTranslator, and the feature order is kept both ways. Checked
 * exceptions raised while converting become RuntimeExceptions naming the dimension.
 */
package org.melrodex.dwh.ext.datastore.serializer.definition;

import java.util.ArrayList;

import org.melrodex.dwh.dimension.Dimension;
import org.melrodex.dwh.ext.datastore.serializer.DefinitionSerializer.DimensionXml;
import org.melrodex.dwh.ext.datastore.serializer.DefinitionSerializer.FeatureXml;
import org.melrodex.dwh.feature.Feature;
import org.melrodex.dwh.feature.FeatureList;

public class XmlDimensionTranslator {

	/**
	 * Checks that the input is a DimensionXml before casting it, and otherwise throws "serialized
	 * dimension is wrong".
	 */
	public Dimension deserialize(Object serializedDimension) {
		checkIsSerializedDimension(serializedDimension);
		return deserializeDimension((DimensionXml) serializedDimension);
	}
	
	public Object serialize(Dimension dimension) {
		return serializeDimension(dimension);
	}
	
	private void checkIsSerializedDimension(Object serializedDimension) {
		if (!(serializedDimension instanceof DimensionXml))
			throw new RuntimeException("serialized dimension is wrong");
	}

	private Dimension deserializeDimension(DimensionXml dimensionXml) {
		Dimension dimension;
		try {
			dimension = new Dimension(dimensionXml.getName());
			// All features are converted before any is added, so a bad feature fails before the
			// dimension gets any features.
			for (Feature feature : deserializeFeatureList(dimensionXml.getFeatureList()))
				dimension.add(feature);

		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException("Error deserializing the dimension: " 
					+ dimensionXml.getName());
		}
		return dimension;
	}

	private FeatureList deserializeFeatureList(
			ArrayList<FeatureXml> featureXmlList) {
		FeatureList featureList = new FeatureList();
		for (FeatureXml featureXml : featureXmlList)
			featureList.add(new XmlFeatureTranslator().deserialize(featureXml));
		return featureList;
	}	
	
	/**
	 * Only the name and the features are written.
	 */
	private Object serializeDimension(Dimension dimension) {
		try {
			DimensionXml dimensionXml = new DimensionXml();
			dimensionXml.setName(dimension.getName());
			dimensionXml.setFeatureList(serializeFeatureList(dimension.getFeatures()));
			return dimensionXml;
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException("Error serializing the dimension: " 
					+ dimension.getName());
		}
	}

	/**
	 * The array from getFeatures is written in its own order, which is the order the features are
	 * added back in deserializeDimension.
	 */
	private ArrayList<FeatureXml> serializeFeatureList(Feature[] features) {
		ArrayList<FeatureXml> featureListXml = new ArrayList<FeatureXml>();
		for (Feature feature : features) {
			featureListXml.add((FeatureXml) new XmlFeatureTranslator().serialize(feature));
		}
		return featureListXml;
	}	
	
}
