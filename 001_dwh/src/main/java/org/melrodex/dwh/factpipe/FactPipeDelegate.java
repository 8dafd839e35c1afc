/*
 * Supplies ids for component names and persists finished cube sessions for FactPipe.
 */
package org.melrodex.dwh.factpipe;

public interface FactPipeDelegate {

	long getComponentId(String name) ;

	void save(CubeSession session) ;

}
