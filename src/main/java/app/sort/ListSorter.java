/*
 * Sorts a list in place with one of seven KeyType comparators, chosen by the ordinal of the saved
 * file sort order.
 */
package app.sort;

import app.sorting.KeyType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import flags.IntFlags;
import in.FileSortSettings;

public abstract class ListSorter
{
    public static final KeyType sortOrder4 = new KeyType(4);
    public static final KeyType sortOrder5 = new KeyType(5);
    public static final KeyType sortOrder6 = new KeyType(6);
    public static final KeyType sortOrder7 = new KeyType(7);
    public static final KeyType sortOrder8 = new KeyType(8);
    public static final KeyType sortOrder9 = new KeyType(9);
    public static final KeyType sortOrder10 = new KeyType(10);

    public static void sortList(ArrayList list)
    {
        Comparator customSort = null;
        int order = IntFlags.ordinal(FileSortSettings.getSortOrder());

        // Ordinals 0 to 6 map to the KeyType built with the ordinal plus four; for example,
        // ordinal 2 sorts with sortOrder6. Any other ordinal leaves customSort null, and the list
        // stays in its current order.
        switch (order)
        {
        case 0:
            customSort = sortOrder4;
            break;
        case 1:
            customSort = sortOrder5;
            break;
        case 2:
            customSort = sortOrder6;
            break;
        case 3:
            customSort = sortOrder7;
            break;
        case 4:
            customSort = sortOrder8;
            break;
        case 5:
            customSort = sortOrder9;
            break;
        case 6:
            customSort = sortOrder10;
        }

        if (customSort != null)
            Collections.sort(list, customSort);
    }
}
