/*
 * Runs the warehouse against the folder given: main looks up "shop", builds it through create when
 * absent, then load inserts members and facts, save writes them, and print reports the store.
 * Because print reads fact sessions straight from the folder, it runs only after the save. load
 * runs on every start, so each run inserts the same entities and sales again.
 */
package org.melrodex.dwh.example;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

import org.melrodex.dwh.DatawareHouse;
import org.melrodex.dwh.cube.Cube;
import org.melrodex.dwh.datastore.Context;
import org.melrodex.dwh.datastore.DataStore;
import org.melrodex.dwh.datastore.Entity;
import org.melrodex.dwh.datastore.State;
import org.melrodex.dwh.datastore.Tuple;
import org.melrodex.dwh.dictionary.Dictionary;
import org.melrodex.dwh.dimension.Dimension;
import org.melrodex.dwh.ext.DatawareHouseDelegate;
import org.melrodex.dwh.ext.datastore.handler.LocalFactSessionHandler;
import org.melrodex.dwh.ext.filelocator.FileLocator;
import org.melrodex.dwh.fact.Fact;
import org.melrodex.dwh.feature.Feature;
import org.melrodex.dwh.metric.Metric;
import org.melrodex.dwh.time.TimeScale;
import org.melrodex.dwh.time.TimeStamp;

/**
 * Opens a warehouse on the folder given, creates the store "shop" on the first run, loads members
 * and facts on every run and prints what the store holds.
 */
public class Example {

	/**
	 * args[0] must name the warehouse root folder.
	 */
	public static void main(String[] args) throws Exception {
		FileLocator folder = new FileLocator(args[0]);
		DatawareHouse datawareHouse = new DatawareHouse(new DatawareHouseDelegate(folder));
		// null when no "shop" store exists yet under the folder.
		DataStore store = datawareHouse.getDataStore("shop");
		if (store == null) {
			store = create(datawareHouse);
		}
		load(store);
		// print reads fact sessions from disk, so the save has to come first.
		store.save();
		print(datawareHouse, store, folder);
	}

	private static DataStore create(DatawareHouse datawareHouse) throws Exception {
		DataStore store = datawareHouse.createDataStore("shop");
		Dimension product = store.createDimension("product");
		product.add(new Feature("colour", Feature.ENUM));
		Dimension shop = store.createDimension("store");
		Cube sales = store.createCube("sales", TimeScale.DAY);
		// The order of these adds sets component positions: time first, then product, then store.
		sales.add(product);
		sales.add(shop);
		sales.add(new Metric("units"));
		sales.add(new Metric("amount"));
		store.getDictionary("en").addLabel(product, "Product");
		return store;
	}

	private static void load(DataStore store) throws Exception {
		// The entities are inserted before the sales whose contexts name their keys.
		Entity shirt = new Entity("shirt", store.getDimension("product"));
		shirt.addFeature("colour", "red");
		store.insert(shirt);
		Entity hat = new Entity("hat", store.getDimension("product"));
		hat.addFeature("colour", "blue");
		store.insert(hat);
		store.insert(new Entity("downtown", store.getDimension("store")));
		store.insert(sale(store, new TimeStamp(2025, 3, 14), "shirt", 2, 39.8));
		store.insert(sale(store, new TimeStamp(2025, 3, 15), "hat", 1, 15.0));
	}

	private static Tuple sale(DataStore store, TimeStamp day, String product, double units, double amount) {
		// Context keys are dimension names and values are entity keys; state keys are metric
		// names.
		Context context = new Context(day.getDate());
		context.put("product", product);
		context.put("store", "downtown");
		State state = new State();
		state.put("units", units);
		state.put("amount", amount);
		return new Tuple(store.getCube("sales"), context, state);
	}

	private static void print(DatawareHouse datawareHouse, DataStore store, FileLocator folder) throws Exception {
		for (DataStore each : datawareHouse.getDataStores()) {
			System.out.println("store: " + each.getName());
		}
		for (Dimension dimension : store.getDimensions()) {
			System.out.println("dimension: " + dimension.getName());
		}
		for (Cube cube : store.getCubes()) {
			System.out.println("cube: " + cube.getName() + " at " + cube.getTimeScale().getLabel());
			for (Dimension dimension : cube.getDimensions()) {
				System.out.println("  dimension: " + dimension.getName());
			}
			for (Metric metric : cube.getMetrics()) {
				System.out.println("  metric: " + metric.getName());
			}
		}
		Dictionary dictionary = store.getDictionary("en");
		System.out.println("label of product: " + dictionary.getLabel(store.getDimension("product")));
		// Each folder under session/fact/sales holds one saved session of the cube.
		FileLocator sessions = folder.add("shop").add("session").add("fact").add("sales");
		for (File session : sessions.listDirectories()) {
			LocalFactSessionHandler handler = new LocalFactSessionHandler(session.getName());
			for (Fact fact : handler.loadSession(new FileLocator(session))) {
				TimeStamp timeStamp = fact.getTimeStamp();
				// Prints the stamp's name beside its English label, for example 2025/03/14 beside
				// "Friday 14 March 2025", then the components, time-stamp id first, and the
				// measures in metric order.
				System.out.println("fact: " + timeStamp.getName() + " (" + dictionary.getLabel(timeStamp) + ") components "
						+ Arrays.toString(fact.getComponents()) + " measures " + Arrays.toString(fact.getMeasures()));
			}
		}
	}
}
