/*
 * Writes a cube session's facts to disk under a root folder, one subfolder per cube name, and maps
 * component keys to long ids via a key-value store. The constructor creates the root if missing;
 * save derives the cube folder, ensures its session-code subfolder exists, then hands the facts to
 * a session handler, rethrowing I/O failures unchecked.
 */
package org.melrodex.dwh.ext.factpipe;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.melrodex.dwh.ext.datastore.KeyValueStore;
import org.melrodex.dwh.ext.datastore.handler.LocalFactSessionHandler;
import org.melrodex.dwh.ext.filelocator.FileLocator;
import org.melrodex.dwh.factpipe.CubeSession;

public class FactPipeDelegate implements org.melrodex.dwh.factpipe.FactPipeDelegate {
	
	private final FileLocator sessionFactUri;
	private final KeyValueStore componentKeyMap;
	
	public FactPipeDelegate(FileLocator sessionFactUri, KeyValueStore componentKeyMap) {
		this.checkIfExists(sessionFactUri);
		this.sessionFactUri = sessionFactUri;
		this.componentKeyMap = componentKeyMap;
	}

	public long getComponentId(String key) {
		return this.componentKeyMap.getAsLong(key);
	}

	public void save(CubeSession factSession) {
		try {
			// A null or empty cube name leaves the root folder itself as the target.
			FileLocator sessionCubeUri = this.sessionFactUri.add(factSession.getCube().getName());
			this.checkIfExists(sessionCubeUri.add(factSession.getCode()));
			LocalFactSessionHandler handler = new LocalFactSessionHandler(factSession.getCode());
			handler.saveSession(sessionCubeUri, factSession.getFactList());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	private void checkIfExists(FileLocator uri) {
		if (uri.exists()) return;
		uri.mkdirs();
	}
}
