/*
 * Writes component-pipe sessions under a session directory and persists the code-to-id key map it
 * is given. addKey changes only the in-memory map. save writes the session's component list first
 * and then rewrites the whole key map. DataStoreDelegate passes this same KeyValueStore to the
 * fact pipe, so keys added here are shared with it.
 */
package org.melrodex.dwh.ext.componentpipe;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.melrodex.dwh.componentpipe.DimensionSession;
import org.melrodex.dwh.ext.datastore.KeyValueStore;
import org.melrodex.dwh.ext.datastore.handler.LocalComponentSessionHandler;
import org.melrodex.dwh.ext.filelocator.FileLocator;

public class ComponentPipeDelegate implements
		org.melrodex.dwh.componentpipe.ComponentPipeDelegate {
	private FileLocator sessionComponentUri;
	private final KeyValueStore componentKeyMap;

	public ComponentPipeDelegate(FileLocator sessionComponentUri,
			KeyValueStore componentKeyMap) {
		// The root session directory is created at construction, so every later save can add
		// subpaths beneath it.
		checkIfExists(sessionComponentUri);
		this.sessionComponentUri = sessionComponentUri;
		this.componentKeyMap = componentKeyMap;

	}

	/**
	 * The id is stored as decimal text and reaches disk only on the next save.
	 */
	public void addKey(String code, long id) {
		this.componentKeyMap.putAsLong(code, id);
	}

	/**
	 * The key map is saved only after the session write succeeds; an IOException skips
	 * saveComponentKeys and is rethrown unchecked.
	 */
	public void save(DimensionSession session) {
		try {
			saveSession(session);
			saveComponentKeys();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void saveSession(DimensionSession session) throws IOException {
		// The layout is root/dimension-name/session-code: the session-code directory is created,
		// and the handler gets the dimension directory plus the code.
		FileLocator sessionDimensionUri = sessionComponentUri.add(session.getDimension()
				.getName());
		LocalComponentSessionHandler sessionHandler = new LocalComponentSessionHandler(session.getCode());
		checkIfExists(sessionDimensionUri.add(session.getCode()));
		sessionHandler.saveSession(sessionDimensionUri,session
				.getComponentList());
	}

	private void saveComponentKeys() {
		this.componentKeyMap.save();
	}

	/**
	 * The directory is created only when missing, so repeated saves to the same session are
	 * harmless.
	 */
	private void checkIfExists(FileLocator uri) {
		if (uri.exists()) {
			return;
		}
		uri.mkdirs();
	}
}
