/*
 * Tests the file-backed warehouse end to end on temporary folders. Each step opens a fresh
 * DatawareHouse, so results come from what earlier steps wrote to disk and not from memory. The
 * helpers build a "shop" store with a product dimension and a day-scale "sales" cube, insert
 * entities and tuples, then read back component keys and fact sessions straight from the store
 * folder. Failure cases swap expected files for folders, or folders for files, and expect the save
 * or read to throw.
 */
package org.melrodex.dwh.ext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.melrodex.dwh.DatawareHouse;
import org.melrodex.dwh.DatawareHouseException;
import org.melrodex.dwh.cube.Cube;
import org.melrodex.dwh.datastore.Context;
import org.melrodex.dwh.datastore.DataStore;
import org.melrodex.dwh.datastore.DataStoreException;
import org.melrodex.dwh.datastore.Entity;
import org.melrodex.dwh.datastore.State;
import org.melrodex.dwh.datastore.Tuple;
import org.melrodex.dwh.dictionary.Dictionary;
import org.melrodex.dwh.dimension.Dimension;
import org.melrodex.dwh.dimension.DimensionException;
import org.melrodex.dwh.dimension.component.Component;
import org.melrodex.dwh.dimension.component.ComponentList;
import org.melrodex.dwh.dimension.time.TimeDimension;
import org.melrodex.dwh.ext.componentpipe.JenaSerializer;
import org.melrodex.dwh.ext.datastore.KeyValueStore;
import org.melrodex.dwh.ext.datastore.handler.LocalComponentSessionHandler;
import org.melrodex.dwh.ext.datastore.handler.LocalFactSessionHandler;
import org.melrodex.dwh.ext.filelocator.FileLocator;
import org.melrodex.dwh.fact.Fact;
import org.melrodex.dwh.fact.FactList;
import org.melrodex.dwh.factpipe.FactPipeException;
import org.melrodex.dwh.feature.Feature;
import org.melrodex.dwh.metric.Metric;
import org.melrodex.dwh.nameable.Nameable;
import org.melrodex.dwh.time.TimeScale;
import org.melrodex.dwh.time.TimeStamp;

public class DatawareHouseTest {

	/**
	 * Root of the main warehouse.
	 */
	@Rule
	public TemporaryFolder temporaryFolder = new TemporaryFolder();
	/**
	 * A second root for a separate warehouse, an import target, or a standalone model file.
	 */
	@Rule
	public TemporaryFolder otherFolder = new TemporaryFolder();

	@Test
	public void storesAreCreatedAndFoundAgainFromTheirFolders() throws Exception {
		open().createDataStore("shop");
		open().createDataStore("depot");
		DatawareHouse warehouse = open();
		ArrayList<String> names = new ArrayList<String>();
		for (DataStore store : warehouse.getDataStores()) {
			names.add(store.getName());
		}
		// Sorted so the check does not depend on the order getDataStores returns.
		names.sort(null);
		assertEquals(Arrays.asList("depot", "shop"), names);
		assertEquals("shop", warehouse.getDataStore("shop").getName());
		// An unknown store gives null, not an exception.
		assertNull(warehouse.getDataStore("unknown"));
		assertThrows(DatawareHouseException.class, () -> warehouse.createDataStore(null));
		assertThrows(DatawareHouseException.class, () -> warehouse.createDataStore("shop"));
		// A store folder is found, but reading its unparsable definition throws.
		storeFolder("broken").mkdirs();
		Files.write(storeFolder("broken").add(".definition").toPath(), "not xml".getBytes());
		assertThrows(DatawareHouseException.class, () -> open().getDataStore("broken"));
	}

	@Test
	public void repeatedDimensionFeatureAndCubeNamesAreRefused() throws Exception {
		DataStore store = createShop(open());
		assertThrows(DataStoreException.class, () -> store.createDimension("product"));
		assertThrows(DataStoreException.class, () -> store.createDimension("time"));
		assertThrows(DimensionException.class, () -> store.getDimension("product").add(new Feature("colour", Feature.INT)));
		// The cube name is taken even though this call asks for a different scale.
		assertThrows(DataStoreException.class, () -> store.createCube("sales", TimeScale.MONTH));
	}

	@Test
	public void aSavedStoreReopensWithItsDefinitionAndGoesOn() throws Exception {
		DataStore store = createShop(open());
		insertProduct(store, "shirt", "red");
		store.insert(sale(store, 14, "shirt", 2.0, 10.0));
		// Each reopen below goes through a new warehouse, so the definition and sessions are read
		// from disk.
		store.save();
		store = open().getDataStore("shop");
		checkDefinition(store);
		insertProduct(store, "hat", "blue");
		store.insert(sale(store, 15, "shirt", 1.0, 5.0));
		store.save();
		store = open().getDataStore("shop");
		checkDefinition(store);
		// The time dimension is not written into the definition, yet checkDefinition still finds
		// it first after reload.
		assertFalse(new String(Files.readAllBytes(storeFolder("shop").add(".definition").toPath())).contains("\"time\""));
		KeyValueStore keys = componentKeys("shop");
		// Keys go on counting after a reopen: shirt took 1 in the first session and hat 2 in the
		// second.
		assertEquals(1, keys.getAsLong("shirt"));
		assertEquals(2, keys.getAsLong("hat"));
		FactList facts = readFacts("shop");
		facts.sortByDate();
		assertEquals(2, facts.size());
		// Index 0 of the components is the time-stamp id, so index 1 is the product; the day-15
		// fact refers to shirt, key 1.
		assertEquals(1, facts.get(1).getComponent(1));
	}

	@Test
	public void aSaveThatCannotWriteThrows() throws Exception {
		DataStore store = createShop(open());
		// A folder where the registry file goes makes the save throw.
		storeFolder("shop").add(".registry").delete();
		storeFolder("shop").add(".registry").mkdir();
		assertThrows(UncheckedIOException.class, store::save);
		storeFolder("shop").add(".registry").delete();
		insertProduct(store, "shirt", "red");
		// A plain file where the product session folder goes blocks writing the inserted member.
		storeFolder("shop").add("session").add("component").add("product").createNewFile();
		assertThrows(UncheckedIOException.class, store::save);
		DataStore other = createShop(new DatawareHouse(new DatawareHouseDelegate(new FileLocator(otherFolder.getRoot()))));
		// In a separate warehouse, a file where the sales session folder goes blocks writing the
		// fact.
		new FileLocator(otherFolder.getRoot()).add("shop").add("session").add("fact").add("sales").createNewFile();
		other.insert(sale(other, 14, "shirt", 2.0, 10.0));
		assertThrows(UncheckedIOException.class, other::save);
	}

	@Test
	public void membersAndFactsAreLoadedInOrderAndSaved() throws Exception {
		loadShop();
		KeyValueStore keys = componentKeys("shop");
		// One key counter serves every dimension: shirt 1, hat 2, then downtown 3 in the store
		// dimension.
		assertEquals(1, keys.getAsLong("shirt"));
		assertEquals(2, keys.getAsLong("hat"));
		assertEquals(3, keys.getAsLong("downtown"));
		FactList facts = readFacts("shop");
		facts.sortByDate();
		assertEquals(2, facts.size());
		Fact first = facts.get(0);
		assertEquals(new TimeStamp(2025, 3, 14).getId(), first.getTimeStamp().getId());
		// A tuple dated at hour 10 is stored at the cube's day scale.
		assertEquals(TimeScale.DAY, facts.get(1).getTimeStamp().getScale());
		// Positions 1 and 2 are product and store, in the cube's dimension order.
		assertArrayEquals(new long[] { 1, 3 }, Arrays.copyOfRange(first.getComponents(), 1, 3));
		// Measures follow metric order: units, then amount.
		assertArrayEquals(new double[] { 2, 39.8 }, first.getMeasures(), 0);
		assertArrayEquals(new long[] { 2, 3 }, Arrays.copyOfRange(facts.get(1).getComponents(), 1, 3));
	}

	@Test
	public void storedMembersAndFactsReadBack() throws Exception {
		loadShop();
		// loadShop saves once, so there is one session folder to take.
		File session = storeFolder("shop").add("session").add("component").add("product").listDirectories()[0];
		ComponentList components = new LocalComponentSessionHandler(session.getName()).loadSession(new FileLocator(session));
		assertEquals(2, components.size());
		JenaSerializer serializer = new JenaSerializer(new FileLocator(session).add(".session"));
		assertEquals(2, serializer.load().size());
		Component shirt = serializer.loadComponent(1);
		// A feature gives an array of values, and the entity's key is stored as the "key" feature.
		assertArrayEquals(new Comparable<?>[] { "red" }, shirt.getValues("colour"));
		assertArrayEquals(new Comparable<?>[] { "shirt" }, shirt.getValues("key"));
		assertNull(serializer.loadComponent(99));
		// Lookup by feature value: only hat, id 2, is blue.
		Component[] blue = serializer.loadComponents("colour", "blue");
		assertEquals(1, blue.length);
		assertEquals(2, blue[0].getId());
		assertEquals(0, serializer.loadComponents("colour", "green").length);
		FileLocator model = new FileLocator(otherFolder.getRoot()).add("members");
		// Saving one component to a new model file and reading it back keeps its values.
		new JenaSerializer(model).saveComponent(shirt);
		assertArrayEquals(new Comparable<?>[] { "red" }, new JenaSerializer(model).loadComponent(1).getValues("colour"));
		Files.write(model.toPath(), "not rdf".getBytes());
		// The constructor reads the file, so a model that is not RDF fails there.
		assertThrows(IOException.class, () -> new JenaSerializer(model));
		File factSession = storeFolder("shop").add("session").add("fact").add("sales").listDirectories()[0];
		FactList facts = new LocalFactSessionHandler(factSession.getName()).loadSession(new FileLocator(factSession));
		// The facts are read in session order without sorting, and day 14 comes before day 15 as
		// inserted.
		assertEquals(new TimeStamp(2025, 3, 14).getId(), facts.get(0).getTimeStamp().getId());
		assertEquals(new TimeStamp(2025, 3, 15).getId(), facts.get(1).getTimeStamp().getId());
		assertArrayEquals(new double[] { 1, 15 }, facts.get(1).getMeasures(), 0);
	}

	@Test
	public void dictionaryLabelsAndDescriptionsSurviveAReopen() throws Exception {
		DataStore store = createShop(open());
		Dictionary dictionary = store.getDictionary("en");
		dictionary.addLabel(store.getDimension("product"), "Product");
		dictionary.addDescription(store.getDimension("product"), "What is sold");
		dictionary.addLabel(store.getCube("sales"), "Sales");
		dictionary.addLabel(store.getDimension("product").getFeature("colour"), "Colour");
		// An empty label is kept as an empty string, not turned into null.
		dictionary.addLabel(store.getDimension("product").getFeature("weight"), "");
		store.save();
		store = open().getDataStore("shop");
		dictionary = store.getDictionary("en");
		assertEquals("Product", dictionary.getLabel(store.getDimension("product")));
		assertEquals("What is sold", dictionary.getDescription(store.getDimension("product")));
		assertEquals("Sales", dictionary.getLabel(store.getCube("sales")));
		assertEquals("Colour", dictionary.getLabel(store.getDimension("product").getFeature("colour")));
		assertEquals("", dictionary.getLabel(store.getDimension("product").getFeature("weight")));
		// A language never labelled gives null.
		assertNull(store.getDictionary("es").getLabel(store.getDimension("product")));
		assertTrue(storeFolder("shop").add("dictionaries").add("en").exists());
		Dimension product = store.getDimension("product");
		storeFolder("shop").add("dictionaries").add("fr").mkdirs();
		// With a folder where the French dictionary goes, the chain of reopen, get dictionary and
		// add label throws.
		assertThrows(UncheckedIOException.class, () -> open().getDataStore("shop").getDictionary("fr").addLabel(product, "Produit"));
		storeFolder("shop").add("dictionaries").deleteFolder();
		// A file in place of the dictionaries folder also makes labelling fail.
		storeFolder("shop").add("dictionaries").createNewFile();
		assertThrows(UncheckedIOException.class, () -> open().getDataStore("shop").getDictionary("de").addLabel(product, "Produkt"));
	}

	@Test
	public void timeStampsAreLabelledWithTheDateWordsOfTheLanguage() throws Exception {
		DataStore store = open().createDataStore("shop");
		Dictionary english = store.getDictionary("en");
		assertEquals("2025", english.getLabel(new TimeStamp(2025)));
		// Each finer scale adds a part: month and year, then weekday and day, then the time of
		// day.
		assertEquals("March 2025", english.getLabel(new TimeStamp(2025, 3)));
		assertEquals("Friday 14 March 2025", english.getLabel(new TimeStamp(2025, 3, 14)));
		assertEquals("Friday 14 March 2025 09:00", english.getLabel(new TimeStamp(2025, 3, 14, 9)));
		assertEquals("Friday 14 March 2025 09:30", english.getLabel(new TimeStamp(2025, 3, 14, 9, 30)));
		assertEquals("Friday 14 March 2025 09:30:15", english.getLabel(new TimeStamp(2025, 3, 14, 9, 30, 15)));
		// A language without entries still gives the same date label.
		assertEquals("March 2025", store.getDictionary("xx").getLabel(new TimeStamp(2025, 3)));
		// A dictionary not obtained from a store gives no time label.
		assertNull(new Dictionary().getLabel(new TimeStamp(2025, 3)));
	}

	@Test
	public void storesAreExportedImportedAndRemoved() throws Exception {
		DataStore store = loadShop();
		store.getDictionary("en").addLabel(store.getDimension("product"), "Product");
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		// The export is written to memory and imported under a new name into the other root.
		open().export(zip, "shop");
		DatawareHouseDelegate other = new DatawareHouseDelegate(new FileLocator(otherFolder.getRoot()));
		other.importDataStore("copy", new ByteArrayInputStream(zip.toByteArray()));
		DataStore copy = new DatawareHouse(other).getDataStore("copy");
		assertEquals("time product store", names(copy.getDimensions()));
		// Dimension order, the cube's dimensions, labels and facts all come through the zip.
		assertEquals("time product store", names(copy.getCube("sales").getDimensions()));
		assertEquals("Product", copy.getDictionary("en").getLabel(copy.getDimension("product")));
		FactList facts = readFacts(new FileLocator(otherFolder.getRoot()).add("copy"));
		facts.sortByDate();
		assertEquals(2, facts.size());
		assertArrayEquals(new double[] { 2, 39.8 }, facts.get(0).getMeasures(), 0);
		DatawareHouseDelegate delegate = new DatawareHouseDelegate(new FileLocator(temporaryFolder.getRoot()));
		DatawareHouse warehouse = new DatawareHouse(delegate);
		delegate.removeDataStore("shop");
		// The warehouse built before the removal reports no stores.
		assertEquals(0, warehouse.getDataStores().length);
		assertFalse(storeFolder("shop").exists());
		assertNull(open().getDataStore("shop"));
		// Removing a store that is gone throws.
		assertThrows(DatawareHouseException.class, () -> delegate.removeDataStore("shop"));
	}

	/**
	 * A new instance each time, so nothing cached in memory carries from one call to the next.
	 */
	private DatawareHouse open() {
		return new DatawareHouse(new DatawareHouseDelegate(new FileLocator(temporaryFolder.getRoot())));
	}

	private FileLocator storeFolder(String name) {
		return new FileLocator(temporaryFolder.getRoot()).add(name);
	}

	/**
	 * Product has an enum colour and a double weight in kg; sales is at day scale with product
	 * only, and units then amount fix the measure order.
	 */
	private DataStore createShop(DatawareHouse warehouse) throws Exception {
		DataStore store = warehouse.createDataStore("shop");
		Dimension product = store.createDimension("product");
		product.add(new Feature("colour", Feature.ENUM));
		product.add(new Feature("weight", Feature.DOUBLE, "kg"));
		Cube sales = store.createCube("sales", TimeScale.DAY);
		sales.add(product);
		sales.add(new Metric("units"));
		sales.add(new Metric("amount"));
		return store;
	}

	/**
	 * The shop with a store dimension, two products, one store and two facts on two days, saved;
	 * a third fact lacks a metric and is refused.
	 */
	private DataStore loadShop() throws Exception {
		DataStore store = createShop(open());
		// Added after product, so the cube's components run time, product, store.
		store.getCube("sales").add(store.createDimension("store"));
		insertProduct(store, "shirt", "red");
		insertProduct(store, "hat", "blue");
		store.insert(new Entity("downtown", store.getDimension("store")));
		store.insert(sale(store, 14, "shirt", 2.0, 39.8));
		store.insert(sale(store, 15, "hat", 1.0, 15.0));
		// A tuple lacking the amount metric is refused, so two facts are saved.
		assertThrows(FactPipeException.class, () -> store.insert(sale(store, 16, "hat", 1.0, null)));
		store.save();
		return store;
	}

	private void insertProduct(DataStore store, String key, String colour) {
		Entity entity = new Entity(key, store.getDimension("product"));
		entity.addFeature("colour", colour);
		store.insert(entity);
	}

	private Tuple sale(DataStore store, int day, String product, Double units, Double amount) {
		// The date is taken at hour 10; the day cube keeps only the day.
		Context context = new Context(new TimeStamp(2025, 3, day, 10).getDate());
		context.put("product", product);
		// Keys of the context are dimension names and values are entity keys; "store" is set even
		// for cubes that lack that dimension.
		context.put("store", "downtown");
		State state = new State();
		state.put("units", units);
		// A null amount is left out of the state, not stored as null.
		if (amount != null) {
			state.put("amount", amount);
		}
		return new Tuple(store.getCube("sales"), context, state);
	}

	private void checkDefinition(DataStore store) {
		Dimension[] dimensions = store.getDimensions();
		assertEquals("time product", names(dimensions));
		assertTrue(dimensions[0] instanceof TimeDimension);
		Feature weight = dimensions[1].getFeature("weight");
		assertEquals(Feature.DOUBLE, weight.getType());
		assertEquals("kg", weight.getUnit());
		assertNull(dimensions[1].getFeature("colour").getUnit());
		Cube sales = store.getCube("sales");
		assertEquals(TimeScale.DAY, sales.getTimeScale());
		assertEquals("time product", names(sales.getDimensions()));
		// After reload the cube shares the store's time dimension instance.
		assertSame(dimensions[0], sales.getDimensions()[0]);
		assertEquals("units amount", names(sales.getMetrics()));
	}

	private KeyValueStore componentKeys(String name) {
		// All dimensions share the one component.keys file; load must run before lookups.
		KeyValueStore keys = new KeyValueStore(storeFolder(name).add("session").add("component").add("component.keys"));
		keys.load();
		return keys;
	}

	private FactList readFacts(String name) throws Exception {
		return readFacts(storeFolder(name));
	}

	private FactList readFacts(FileLocator folder) throws Exception {
		FactList facts = new FactList();
		// Each save makes one session folder, so facts are gathered across all of them.
		for (File session : folder.add("session").add("fact").add("sales").listDirectories()) {
			facts.addAll(new LocalFactSessionHandler(session.getName()).loadSession(new FileLocator(session)));
		}
		return facts;
	}

	private String names(Nameable[] nameables) {
		ArrayList<String> names = new ArrayList<String>();
		for (Nameable nameable : nameables) {
			names.add(nameable.getName());
		}
		return String.join(" ", names);
	}
}
