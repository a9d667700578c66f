/*
 * Holds one static ObjectFactory, created at class load and shared program-wide.
 */
package app.util2;

import functions.ObjectFactory;

public abstract class PoolHolder {
	public static final ObjectFactory sharedPool = new ObjectFactory(8);
}
