package app.lanvomex;

import model.PanchangData;

/**
 * Reads the day records of the LanvomexInfo table.
 */
public interface LanvomexDao {

    /** fulldate as dd-MM-yyyy; null when the table has no such day. */
    PanchangData findByDate(String fulldate);
}
