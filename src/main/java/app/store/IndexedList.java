/*
 * Pairs a list with a position index and a shared KeyType(16) instance.
 */
package app.store;

import app.sorting.KeyType;

import java.util.ArrayList;

public final class IndexedList {
	public ArrayList items;
	public int index;
	public static final KeyType itemType = new KeyType(16);
}
