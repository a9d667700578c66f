package storage;

import android.content.ContentValues;

import queries.UpdateQuery;

/**
 * Writes the two range bounds of a download (columns "range" and "range_backwards", read back as
 * updatedAt and lastAttemptAt). A second bound of -1 leaves the stored one as it is.
 */
public final class SetRangeTask extends UpdateQuery {

    public SetRangeTask(long id, long range, long rangeBackwards) {
        super(SetRangeTask.class.getSimpleName(), "download", id, valuesOf(range, rangeBackwards));
    }

    private static ContentValues valuesOf(long range, long rangeBackwards) {
        ContentValues values = new ContentValues(2);
        values.put("range", range);
        if (rangeBackwards != -1L) {
            values.put("range_backwards", rangeBackwards);
        }
        return values;
    }
}
