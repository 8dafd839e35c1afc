/*
 * Keeps a dimension list and a cube list in step with one XML definition file through the Simple
 * XML layer. load reads the file into a DefinitionSerializer and rebuilds both lists in place, so
 * references got from the getters see the new content. save builds a fresh DefinitionSerializer
 * from the lists passed in and writes it over the file. The time dimension is never written: on
 * load it is put back at index 0, and the cube translator relies on that slot.
 */
package org.melrodex.dwh.ext.datastore.handler;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.melrodex.dwh.cube.Cube;
import org.melrodex.dwh.cube.CubeList;
import org.melrodex.dwh.dimension.DimensionList;
import org.melrodex.dwh.dimension.time.TimeDimension;
import org.melrodex.dwh.ext.datastore.serializer.DefinitionSerializer;
import org.melrodex.dwh.ext.datastore.serializer.DefinitionSerializer.CubeXml;
import org.melrodex.dwh.ext.datastore.serializer.DefinitionSerializer.DimensionXml;
import org.melrodex.dwh.ext.datastore.serializer.definition.DefinitionInputStream;
import org.melrodex.dwh.ext.datastore.serializer.definition.DefinitionOutputStream;
import org.melrodex.dwh.ext.datastore.serializer.definition.XmlCubeTranslator;
import org.melrodex.dwh.ext.datastore.serializer.definition.XmlDimensionTranslator;
import org.melrodex.dwh.ext.filelocator.FileLocator;

public class LocalDefinitionHandler {
	
	private final FileLocator uri;
	
	private final DimensionList dimensionList;
	private final CubeList cubeList;
	
	/**
	 * Holds the last definition read or built. It is null until load or save runs, and the private
	 * deserialize and build steps read it or replace it.
	 */
	private DefinitionSerializer definition = null;
	
	public LocalDefinitionHandler(FileLocator uri) {
		this.uri = uri;
		this.dimensionList = new DimensionList();
		this.cubeList = new CubeList();
	}
	
	public DimensionList getDimensionList() {
		return dimensionList;
	}

	public CubeList getCubeList() {
		return cubeList;
	}

	public void load() throws LocalDefinitionHandlerException {
		// DefinitionInputStream.read closes this stream as well; closing it a second time at the
		// end of the try block has no further effect.
		try (FileInputStream fileStream = new FileInputStream(uri)) {
			DefinitionInputStream stream = new DefinitionInputStream(fileStream);
			definition = stream.read();
			deserialize();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new LocalDefinitionHandlerException("error when loading the definition");
		}
	}

	/**
	 * Dimensions must be rebuilt first, because each cube looks up its dimensions by name in
	 * dimensionList and takes its time dimension from index 0.
	 */
	private void deserialize() {
		deserializeDimensions();
		deserializeCubes();
	}
	
	/**
	 * Writes the lists passed in, not the ones this handler holds. The definition is built before
	 * the file is opened, so an error in the build does not truncate the file.
	 */
	public void save(DimensionList dimensionList, CubeList cubeList) throws LocalDefinitionHandlerException {
		try {
			buildDefinition(dimensionList, cubeList);
			try (FileOutputStream fileStream = new FileOutputStream(uri)) {
				DefinitionOutputStream stream = new DefinitionOutputStream(fileStream);
				stream.write(definition);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new LocalDefinitionHandlerException("error when saving the definition");
		}
	}
	
	/**
	 * Writes a definition with no dimensions and no cubes, which load can read back as just the
	 * time dimension. The stream is closed inside write.
	 */
	public static void create(FileLocator uri) throws Exception {
		DefinitionOutputStream stream = new DefinitionOutputStream(new FileOutputStream(uri));
		stream.write(new DefinitionSerializer());
	}
	
	private void buildDefinition(DimensionList dimensionList, CubeList cubeList) {
		definition = new DefinitionSerializer();
		definition.setCubeList(serializeCubes(cubeList, dimensionList));
		definition.setDimensionList(serializeDimensions(dimensionList));
	}
	
	private void deserializeDimensions() {
		// Clearing first means a repeated load replaces the content instead of adding to it.
		dimensionList.clear();
		// index 0 holds the time dimension, which is not stored
		dimensionList.add(new TimeDimension());
		for (DimensionXml dimensionXml : definition.getDimensionList())
			dimensionList.add(new XmlDimensionTranslator().deserialize(dimensionXml));
	}
	
	private void deserializeCubes() {
		this.cubeList.clear();
		for (CubeXml cubeXml : definition.getCubeList())
			cubeList.add(new XmlCubeTranslator(dimensionList).deserialize(cubeXml));				
	}
	
	/**
	 * A new translator is made for each cube, and each one gets the same dimensionList.
	 */
	private ArrayList<CubeXml> serializeCubes(CubeList cubeList, DimensionList dimensionList) {
		ArrayList<CubeXml> cubeXmlList = new ArrayList<CubeXml>();
		for (Cube cube : cubeList) {
			XmlCubeTranslator xmlCubeTranslator = new XmlCubeTranslator(dimensionList);
			cubeXmlList.add((CubeXml) xmlCubeTranslator.serialize(cube));
		}
		return cubeXmlList;
	}
	
	private ArrayList<DimensionXml> serializeDimensions(DimensionList dimensionList) {
		XmlDimensionTranslator xmlDimensionTranslator = new XmlDimensionTranslator();
		ArrayList<DimensionXml> dimensionXmlList = new ArrayList<DimensionXml>();
		// index 0 holds the time dimension, which is not stored
		for (int index = 1; index < dimensionList.size(); index++) {
			dimensionXmlList.add((DimensionXml) xmlDimensionTranslator.serialize(dimensionList.get(index)));
		}
		return dimensionXmlList;
	}
	
	/**
	 * This is an inner class rather than a static nested one, so creating it needs an enclosing
	 * LocalDefinitionHandler instance.
	 */
	public class LocalDefinitionHandlerException extends Exception {

		private static final long serialVersionUID = 6648122624446761308L;

		public LocalDefinitionHandlerException(String message) {
			// The message starts with the class name, for example
			// "...LocalDefinitionHandlerException:error when saving the definition".
			super(LocalDefinitionHandlerException.class.getName() + ":" + message);
		}
	}
}
