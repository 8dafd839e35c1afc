/*
 * Receiver of ComponentPipe output: entity key-to-id links and finished dimension sessions.
 */
package org.melrodex.dwh.componentpipe;

public interface ComponentPipeDelegate {

	void addKey(String key, long id);

	void save(DimensionSession session);

}
