/*
 * Looks up one day's record by its date text and maps the row onto a PanchangData. findByDate
 * takes a pooled statement, binds the date, runs the query on the shared RoomDatabase and finds
 * every column index by name. It then copies the first row's text fields into a new PanchangData.
 * A finally block closes the cursor and returns the statement to the pool. The class keeps no
 * state but the database handle.
 */
package app.lanvomex;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import model.PanchangData;

/**
 * Reads LanvomexInfo rows through a shared pool of reusable RoomSQLiteQuery statements, so every
 * statement taken must be released once the cursor is done.
 */
public final class LanvomexDao_Impl implements LanvomexDao {

    /**
     * Every query runs through this handle, and this class never opens or closes it.
     */
    public final RoomDatabase db;

    /**
     * Only stores the reference; nothing is queried until findByDate.
     */
    public LanvomexDao_Impl(RoomDatabase __db) {
        this.db = __db;
    }

    /**
     * Blocking call: the query runs on the calling thread, and the method returns only after the
     * cursor has been read and closed. Room rejects such calls on the main thread unless the
     * database was built to allow them. Each call returns a new object.
     */
    @Override
    public PanchangData findByDate(String fulldate) {
        // fulldate is matched by exact text equality, so callers must pass the same format the
        // table stores.
        final String _sql = "SELECT * FROM LanvomexInfo WHERE fulldate = ?";
        // reuse a pooled statement if one is free, otherwise create a new one
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // Bind positions start at 1, not 0.
        int _argIndex = 1;
        // A null date binds SQL NULL. NULL = NULL is never true, so the method then returns null.
        if (fulldate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fulldate);
        }
        // Room's guard against running this blocking query from a coroutine context inherited from
        // a suspending transaction. In that case it throws IllegalStateException.
        db.assertNotSuspendingTransaction();
        // No cancellation signal is passed, so once started the query runs to the end. The cursor
        // is closed in the finally block below.
        Cursor _cursor = db.query(_statement, null);
        try {
            // Columns are resolved by name, so their order in the table doesn't matter.
            int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            int _cursorIndexOfFulldate = CursorUtil.getColumnIndex(_cursor, "fulldate");
            int _cursorIndexOfAmonth = CursorUtil.getColumnIndex(_cursor, "amonth");
            int _cursorIndexOfPmonth = CursorUtil.getColumnIndex(_cursor, "pmonth");
            int _cursorIndexOfPaksh = CursorUtil.getColumnIndex(_cursor, "paksh");
            int _cursorIndexOfTithi = CursorUtil.getColumnIndex(_cursor, "tithi");
            int _cursorIndexOfTithiSpl = CursorUtil.getColumnIndex(_cursor, "tithiSpl");
            int _cursorIndexOfTithiTime = CursorUtil.getColumnIndex(_cursor, "tithiTime");
            int _cursorIndexOfNakshtraName = CursorUtil.getColumnIndex(_cursor, "nakshtraName");
            int _cursorIndexOfNakshtraTime = CursorUtil.getColumnIndex(_cursor, "nakshtraTime");
            int _cursorIndexOfYogaName = CursorUtil.getColumnIndex(_cursor, "yogaName");
            int _cursorIndexOfYogaTime = CursorUtil.getColumnIndex(_cursor, "yogaTime");
            int _cursorIndexOfKaranName = CursorUtil.getColumnIndex(_cursor, "karanName");
            int _cursorIndexOfKaranTime = CursorUtil.getColumnIndex(_cursor, "karanTime");
            int _cursorIndexOfMoonsignEntryTime = CursorUtil.getColumnIndex(_cursor, "moonsignEntryTime");
            int _cursorIndexOfMoonsign = CursorUtil.getColumnIndex(_cursor, "moonsign");
            int _cursorIndexOfKaliyugVarsh = CursorUtil.getColumnIndex(_cursor, "kaliyugVarsh");
            int _cursorIndexOfShakaSamvata = CursorUtil.getColumnIndex(_cursor, "shakaSamvata");
            int _cursorIndexOfVikramSamvata = CursorUtil.getColumnIndex(_cursor, "vikramSamvata");
            int _cursorIndexOfGujaratiSamvata = CursorUtil.getColumnIndex(_cursor, "gujaratiSamvata");
            int _cursorIndexOfAyan = CursorUtil.getColumnIndex(_cursor, "ayan");
            int _cursorIndexOfRutu = CursorUtil.getColumnIndex(_cursor, "rutu");
            int _cursorIndexOfDinvishesh = CursorUtil.getColumnIndex(_cursor, "dinvishesh");
            // Stays null when no row matches; if several rows share a date, only the first is
            // read.
            PanchangData _result = null;
            // moveToFirst puts the cursor on row 0 so the reads below address it.
            if (_cursor.moveToFirst()) {
                // The object is made only once a row exists, so a null return tells a missing day
                // apart from a present one.
                _result = new PanchangData();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpFulldate;
                _tmpFulldate = _cursor.getString(_cursorIndexOfFulldate);
                final String _tmpAmonth;
                _tmpAmonth = _cursor.getString(_cursorIndexOfAmonth);
                // Each text column goes to the PanchangData field of the same name. getString
                // returns null for a NULL column, so any of these fields can be null.
                _result.amonth = _tmpAmonth;
                final String _tmpPmonth;
                _tmpPmonth = _cursor.getString(_cursorIndexOfPmonth);
                _result.pmonth = _tmpPmonth;
                final String _tmpPaksh;
                _tmpPaksh = _cursor.getString(_cursorIndexOfPaksh);
                _result.paksh = _tmpPaksh;
                final String _tmpTithi;
                _tmpTithi = _cursor.getString(_cursorIndexOfTithi);
                _result.tithi = _tmpTithi;
                final String _tmpTithiSpl;
                _tmpTithiSpl = _cursor.getString(_cursorIndexOfTithiSpl); // not in PanchangData 
                final String _tmpTithiTime;
                _tmpTithiTime = _cursor.getString(_cursorIndexOfTithiTime);
                _result.tithiTime = _tmpTithiTime;
                final String _tmpNakshtraName;
                _tmpNakshtraName = _cursor.getString(_cursorIndexOfNakshtraName);
                _result.nakshtraName = _tmpNakshtraName;
                final String _tmpNakshtraTime;
                _tmpNakshtraTime = _cursor.getString(_cursorIndexOfNakshtraTime);
                _result.nakshtraTime = _tmpNakshtraTime;
                final String _tmpYogaName;
                _tmpYogaName = _cursor.getString(_cursorIndexOfYogaName);
                _result.yogaName = _tmpYogaName;
                final String _tmpYogaTime;
                _tmpYogaTime = _cursor.getString(_cursorIndexOfYogaTime);
                _result.yogaTime = _tmpYogaTime;
                final String _tmpKaranName;
                _tmpKaranName = _cursor.getString(_cursorIndexOfKaranName);
                _result.karanName = _tmpKaranName;
                final String _tmpKaranTime;
                _tmpKaranTime = _cursor.getString(_cursorIndexOfKaranTime);
                _result.karanTime = _tmpKaranTime;
                final String _tmpMoonsignEntryTime;
                _tmpMoonsignEntryTime = _cursor.getString(_cursorIndexOfMoonsignEntryTime);
                _result.moonsignEntryTime = _tmpMoonsignEntryTime;
                final String _tmpMoonsign;
                _tmpMoonsign = _cursor.getString(_cursorIndexOfMoonsign);
                _result.moonsign = _tmpMoonsign;
                final String _tmpKaliyugVarsh;
                _tmpKaliyugVarsh = _cursor.getString(_cursorIndexOfKaliyugVarsh);
                _result.kaliyugVarsh = _tmpKaliyugVarsh;
                final String _tmpShakaSamvata;
                _tmpShakaSamvata = _cursor.getString(_cursorIndexOfShakaSamvata);
                _result.shakaSamvata = _tmpShakaSamvata;
                final String _tmpVikramSamvata;
                _tmpVikramSamvata = _cursor.getString(_cursorIndexOfVikramSamvata);
                _result.vikramSamvata = _tmpVikramSamvata;
                final String _tmpGujaratiSamvata;
                _tmpGujaratiSamvata = _cursor.getString(_cursorIndexOfGujaratiSamvata); // not in PanchangData 
                final String _tmpAyan;
                _tmpAyan = _cursor.getString(_cursorIndexOfAyan);
                _result.ayan = _tmpAyan;
                final String _tmpRutu;
                _tmpRutu = _cursor.getString(_cursorIndexOfRutu);
                _result.rutu = _tmpRutu;
                final String _tmpDinvishesh;
                _tmpDinvishesh = _cursor.getString(_cursorIndexOfDinvishesh);
                _result.dinvishesh = _tmpDinvishesh;
            }
            // Returned before the finally block runs, so the caller gets a fully built object that
            // no longer depends on the cursor.
            return _result;
        } finally {
            // Runs even when reading throws, so the cursor is always closed and the statement
            // always released.
            _cursor.close();
            // release gives the statement back to RoomSQLiteQuery's shared pool, where the next
            // acquire may reuse it with new bindings. It must not be touched after this line.
            _statement.release();
        }
    }
}
