package com.selrobex.stardog.cache.api;

/**
 * A cached dataset's status, from a row of the server's reply; a size not known is negative.
 */
public class CachedDatasetStatus {

    private final String[] mRow;

    CachedDatasetStatus(String[] theRow) {
        mRow = theRow;
    }

    public String getName() {
        return mRow[0];
    }

    public String getType() {
        return mRow[1];
    }

    public String getTargetName() {
        return mRow[2];
    }

    public long getSize() {
        return Long.parseLong(mRow[3]);
    }

    public String getLastRefreshed() {
        return mRow[4];
    }
}
