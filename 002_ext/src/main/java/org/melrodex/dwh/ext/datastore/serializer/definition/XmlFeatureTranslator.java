/*
 * Maps a Feature to a FeatureXml and back as a name, a type and a unit. The type is stored as its
 * label and read back through Feature.getTypeIndex. Checked exceptions become RuntimeExceptions
 * naming the feature.
 */
package org.melrodex.dwh.ext.datastore.serializer.definition;

import org.melrodex.dwh.ext.datastore.serializer.DefinitionSerializer.FeatureXml;
import org.melrodex.dwh.feature.Feature;

public class XmlFeatureTranslator {

	/**
	 * Checks that the input is a FeatureXml before casting it, and otherwise throws "serialized
	 * feature is wrong".
	 */
	public Feature deserialize(Object serializedFeature) {
		checkIsSerializedFeature(serializedFeature);
		return deserializeFeature((FeatureXml) serializedFeature);
	}
	
	public Object serialize(Feature feature) {
		return serializeFeature(feature);
	}
	
	private void checkIsSerializedFeature(Object serializedFeature) {
		if (!(serializedFeature instanceof FeatureXml))
			throw new RuntimeException("serialized feature is wrong");
	}
	
	private Feature deserializeFeature(FeatureXml featureXml) {
		try {
			// getTypeIndex turns the stored label back into the index the Feature constructor
			// takes. This reverses getTypeLabel in serializeFeatureParameters.
			return new Feature(featureXml.getName(), 
					Feature.getTypeIndex(
					featureXml.getType()), featureXml.getUnit());
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException("Error deserializing the feature: " 
					+ featureXml.getName());
		}
	}
	
	private FeatureXml serializeFeature(Feature feature) {
		try {
			FeatureXml featureXml = new FeatureXml();
			serializeFeatureParameters(feature, featureXml);
			return featureXml;
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException("Error serializing the scale: " 
					+ feature.getName());
		}
	}
	
	/**
	 * Copies the three values that deserializeFeature reads back, namely name, type label and
	 * unit.
	 */
	private void serializeFeatureParameters(Feature feature, 
			FeatureXml featureXml) {
		featureXml.setName(feature.getName());		
		featureXml.setType(feature.getTypeLabel());
		featureXml.setUnit(feature.getUnit());
	}
}
