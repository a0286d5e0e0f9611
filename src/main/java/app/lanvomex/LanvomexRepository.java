/*
 * Fetches one day's record, building a database holder for each lookup.
 */
package app.lanvomex;

import app.core.LanvomexApp;

import lanvomex.db.LanvomexDatabaseHolder;

import model.PanchangData;

/**
 * Looks a day record up in the app's database.
 */
public class LanvomexRepository {

    /** date as dd-MM-yyyy; null when the database has no such day. */
    public PanchangData getByDate(String date) {
        // A new holder is made on every call, and the lookup runs on the calling thread.
        return new LanvomexDatabaseHolder(LanvomexApp.getAppContext(), "frmLanvomexInfo").queryData(date);
    }
}
