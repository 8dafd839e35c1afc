/*
 * Backs one data store directory: it lays out the directory on first load, reads the definitions,
 * counters and keys, builds the two pipes and writes everything back on save. The directory holds
 * .definition, .registry, dictionaries/<language>, session/component with component.keys inside
 * it, and session/fact. save, getComponentPipe and getFactPipe rely on fields that only load sets.
 * Within load, the registry must be read before the component index, and the component keys before
 * both pipes, which share one KeyValueStore.
 */
package org.melrodex.dwh.ext.datastore;

import org.melrodex.dwh.componentpipe.ComponentPipe;
import org.melrodex.dwh.cube.Cube;
import org.melrodex.dwh.cube.CubeList;
import org.melrodex.dwh.datastore.DataStoreException;
import org.melrodex.dwh.dictionary.Dictionary;
import org.melrodex.dwh.dimension.Dimension;
import org.melrodex.dwh.dimension.DimensionList;
import org.melrodex.dwh.dimension.component.ComponentIndex;
import org.melrodex.dwh.dimension.time.TimeDimension;
import org.melrodex.dwh.ext.componentpipe.ComponentPipeDelegate;
import org.melrodex.dwh.ext.datastore.handler.LocalDefinitionHandler;
import org.melrodex.dwh.ext.dictionary.DateDictionaryFactory;
import org.melrodex.dwh.ext.dictionary.DictionaryDelegateFS;
import org.melrodex.dwh.ext.factpipe.FactPipeDelegate;
import org.melrodex.dwh.ext.filelocator.FileLocator;
import org.melrodex.dwh.factpipe.FactPipe;
import org.melrodex.dwh.time.TimeScale;

public class DataStoreDelegate implements org.melrodex.dwh.datastore.DataStoreDelegate {
  private static final String COMPONENT_KEYS = "component.keys";
  private static final String COMPONENT_INDEX = "component.index";
  private static final String DEFINITION = ".definition";
  private static final String REGISTRY = ".registry";
  private static final String DICTIONARY = "dictionaries";
  private static final String SESSION = "session";
  private static final String COMPONENT = "component";
  private static final String FACT = "fact";
  private final FileLocator fileLocator;
  private final DimensionList dimensionList;
  private final CubeList cubeList;
  private KeyValueStore registry;
  private KeyValueStore componentKeys;
  private ComponentPipe componentPipe;
  private FactPipe factPipe;
  private ComponentIndex componentIndex;
  /**
   * This is set at the start of the first load call, before any step runs, so a load that throws
   * part-way is not retried by a later call.
   */
  private boolean isLoaded = false;

  public DataStoreDelegate(FileLocator fileLocator) {
    this.fileLocator = fileLocator;
    this.dimensionList = new DimensionList();
    this.cubeList = new CubeList();
  }

  public DimensionList getDimensionList() {
    return this.dimensionList;
  }

  public CubeList getCubeList() {
    return this.cubeList;
  }

  /**
   * The new dimension is not added to dimensionList; only dimensions and cubes in those lists are
   * written by save.
   */
  public Dimension createDimension(String name) {
    return new Dimension(name);
  }

  public Cube createCube(String name, TimeDimension timeDimension, TimeScale minTimeScale) {
    return new Cube(name, minTimeScale, timeDimension);
  }

  public ComponentPipe getComponentPipe() {
    return this.componentPipe;
  }

  public FactPipe getFactPipe() {
    return this.factPipe;
  }

  /**
   * The date dictionary for the language is added first, then a file-backed one under
   * dictionaries/<language>.
   */
  public Dictionary createDictionary(String language) {
    Dictionary dictionary = new Dictionary();
    dictionary.add(DateDictionaryFactory.getLanguageClass(language));
    dictionary.add(new DictionaryDelegateFS(getDictionaryFileLocator(this.fileLocator).add(language)));
    return dictionary;
  }

  public void load() throws DataStoreException {
    // Only the first call does any work; later calls return at once.
    if (checkIsLoaded()) {
      return;
    }
    // The directory is seeded before anything is read, so a new store reads a fresh definition and
    // a registry holding component.index=1.
    buildDataStore();
    initDefinition();
    initRegistry();
    initComponentIndex();
    initComponentKeys();
    initComponentPipe();
    initFactPipe();
  }

  /**
   * Steps run in order: registry, definition, pipes. A definition failure is rethrown after the
   * registry is already written, and the pipes are then left unsaved.
   */
  public void save() throws DataStoreException {
    try {
      saveRegistry();
      saveDefinition();
      savePipes();
    } catch (LocalDefinitionHandler.LocalDefinitionHandlerException e) {
      throw new DataStoreException("error saving the definition");
    }
  }

  private void buildDataStore() throws DataStoreException {
    // Only a missing directory is seeded; an existing directory that lacks some files is left as
    // it is.
    if (this.fileLocator.exists()) {
      return;
    }
    this.fileLocator.mkdirs();
    try {
      LocalDefinitionHandler.create(getDefinitionFileLocator(this.fileLocator));
      getDictionaryFileLocator(this.fileLocator).mkdirs();
      buildRegistry(getRegistryFileLocator(this.fileLocator));
    } catch (Exception e) {
      throw new DataStoreException("error creating the data store");
    }
  }

  /**
   * A new store's component index starts at 1.
   */
  private static void buildRegistry(FileLocator fileLocator) {
    KeyValueStore registry = new KeyValueStore(fileLocator);
    registry.putAsLong(COMPONENT_INDEX, 1L);
    registry.save();
  }

  private void initComponentKeys() {
    this.componentKeys = new KeyValueStore(getComponentKeysFileLocator(this.fileLocator));
    this.componentKeys.load();
  }

  private void initComponentPipe() {
    ComponentPipeDelegate componentPipeDelegate = new ComponentPipeDelegate(getComponentSessionFileLocator(this.fileLocator), this.componentKeys);
    this.componentPipe = new ComponentPipe(componentPipeDelegate, this.componentIndex);
  }

  private void initFactPipe() {
    FactPipeDelegate factPipeDelegate = new FactPipeDelegate(getFactSessionFileLocator(this.fileLocator), this.componentKeys);
    this.factPipe = new FactPipe(factPipeDelegate);
  }

  /**
   * This tests and sets the flag in one step, so load's body runs at most once for each instance.
   */
  private boolean checkIsLoaded() {
    if (this.isLoaded) {
      return true;
    }
    this.isLoaded = true;
    return false;
  }

  private void initRegistry() {
    this.registry = new KeyValueStore(getRegistryFileLocator(this.fileLocator));
    this.registry.load();
  }

  private void initDefinition() throws DataStoreException {
    try {
      LocalDefinitionHandler definitionHandler = new LocalDefinitionHandler(getDefinitionFileLocator(this.fileLocator));
      definitionHandler.load();
      // The handler's list starts with its own time dimension, which replaces the one added before load.
      this.dimensionList.clear();
      this.dimensionList.addAll(definitionHandler.getDimensionList());
      this.cubeList.addAll(definitionHandler.getCubeList());
    } catch (LocalDefinitionHandler.LocalDefinitionHandlerException e) {
      throw new DataStoreException("error loading the definition");
    }
  }

  private void initComponentIndex() {
    // If the registry lacks the key, getAsLong gives -1, and the index starts from -1.
    this.componentIndex = new ComponentIndex(this.registry.getAsLong(COMPONENT_INDEX));
  }

  private void saveRegistry() {
    // The current index is persisted, so ids handed out after a reload continue from where this
    // session stopped.
    this.registry.putAsLong(COMPONENT_INDEX, this.componentIndex.getIndex());
    this.registry.save();
  }

  private void saveDefinition() throws LocalDefinitionHandler.LocalDefinitionHandlerException {
    new LocalDefinitionHandler(getDefinitionFileLocator(this.fileLocator)).save(this.dimensionList, this.cubeList);
  }

  private void savePipes() {
    this.componentPipe.save();
    this.factPipe.save();
  }

  private FileLocator getDefinitionFileLocator(FileLocator uri) {
    return uri.add(DEFINITION);
  }

  private FileLocator getRegistryFileLocator(FileLocator uri) {
    return uri.add(REGISTRY);
  }

  private FileLocator getDictionaryFileLocator(FileLocator uri) {
    return uri.add(DICTIONARY);
  }

  private FileLocator getComponentSessionFileLocator(FileLocator uri) {
    return uri.add(SESSION).add(COMPONENT);
  }

  /**
   * The keys file sits inside the same session/component directory that ComponentPipeDelegate
   * writes its dimension directories into.
   */
  private FileLocator getComponentKeysFileLocator(FileLocator uri) {
    return uri.add(SESSION).add(COMPONENT).add(COMPONENT_KEYS);
  }

  private FileLocator getFactSessionFileLocator(FileLocator uri) {
    return uri.add(SESSION).add(FACT);
  }
}
