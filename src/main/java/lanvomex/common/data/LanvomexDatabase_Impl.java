package lanvomex.common.data;

import android.content.Context;
import android.database.Cursor;

import app.lanvomex.LanvomexDao;
import app.lanvomex.LanvomexDao_Impl;

import g1.e_2;
import g1.i_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LanvomexDatabase_Impl extends LanvomexDatabase
{
    /**
     * volatile so a thread that sees a non-null value also sees the fully built DAO, which the
     * double-checked lock in getLanvomexDao relies on.
     */
    public volatile LanvomexDao _lanvomexDao;

    @Override
    public k1.c_2 c(g1.a_2 configuration)
    {
        final i_2 _openCallback =
                new i_2(configuration, new i_2.a_2(1)
        {
            @Override
            public void a(
                    k1.b_2 _db)
            {
                final l1.a_2 database = (l1.a_2) _db;
                // Columns, types, NOT NULL and key here must match the expected map in b()
                // exactly, or validation reports a mismatch. IF NOT EXISTS makes a rerun harmless.
                database.e.
                        execSQL("CREATE TABLE IF NOT EXISTS `LanvomexInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fulldate` TEXT, `amonth` TEXT, `pmonth` TEXT, `paksh` TEXT, `tithi` TEXT, `tithiSpl` TEXT, `tithiTime` TEXT, `nakshtraName` TEXT, `nakshtraTime` TEXT, `yogaName` TEXT, `yogaTime` TEXT, `karanName` TEXT, `karanTime` TEXT, `moonsignEntryTime` TEXT, `moonsign` TEXT, `kaliyugVarsh` TEXT, `shakaSamvata` TEXT, `vikramSamvata` TEXT, `gujaratiSamvata` TEXT, `ayan` TEXT, `rutu` TEXT, `dinvishesh` TEXT)");
                database.e.
                        execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id 42 with OR REPLACE keeps a single row; the hash stored here equals
                // the first string passed after the callback, so both change together.
                database.e.
                        execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9f1e1851d8bf577e01d03c2ee16f71a8')");
            }

            @Override
            public i_2.b_2 b(k1.b_2 _db)
            {
                // Capacity 23 equals the column count: id plus 22 TEXT columns.
                final HashMap<String, i1.c_2.a_2> _columnsLanvomexInfo =
                        new HashMap<String, i1.c_2.a_2>(23);
                // id is NOT NULL and the first key column, matching INTEGER PRIMARY KEY in the
                // CREATE statement.
                _columnsLanvomexInfo.
                        put("id", new i1.c_2.a_2("id",
                                "INTEGER",
                                true,
                                1,
                                null,
                        1));
                // The remaining columns are nullable with no default and key position 0, which
                // SQLite's table_info uses for columns outside the key.
                _columnsLanvomexInfo.
                        put("fulldate", new i1.c_2.a_2("fulldate",
                                "TEXT",
                                false,
                                0,
                                null,
                        1));
                _columnsLanvomexInfo.
                        put("amonth", new i1.c_2.a_2("amonth",
                                "TEXT",
                                false,
                                0,
                                null,
                        1));
                _columnsLanvomexInfo.
                        put("pmonth", new i1.c_2.a_2("pmonth",
                                "TEXT",
                                false,
                                0,
                                null,
                        1));
                _columnsLanvomexInfo.
                        put("paksh", new i1.c_2.a_2("paksh",
                                "TEXT",
                                false,
                                0,
                                null,
                        1));
                _columnsLanvomexInfo.
                        put("tithi", new i1.c_2.a_2("tithi",
                                "TEXT",
                                false,
                                0,
                                null,
                        1));
                _columnsLanvomexInfo.
                        put("tithiSpl", new i1.c_2.a_2("tithiSpl",
                                "TEXT",
                                false,
                                0,
                                null,
                        1));
                _columnsLanvomexInfo.
                        put("tithiTime", new i1.c_2.a_2("tithiTime",
                                "TEXT",
                                false,
                                0,
                                null,
                        1));
                _columnsLanvomexInfo.
                        put("nakshtraName", new i1.c_2.a_2("nakshtraName",
                                "TEXT",
                                false,
                                0,
                                null,
                        1));
                _columnsLanvomexInfo.
                        put("nakshtraTime", new i1.c_2.a_2("nakshtraTime",
                                "TEXT",
                                false,
                                0,
                                null,
                        1));
                _columnsLanvomexInfo.
                        put("yogaName", new i1.c_2.a_2("yogaName",
                                "TEXT",
                                false,
                                0,
                                null,
                        1));
                _columnsLanvomexInfo.
                        put("yogaTime", new i1.c_2.a_2("yogaTime",
                                "TEXT",
                                false,
                                0,
                                null,
                        1));
                _columnsLanvomexInfo.
                        put("karanName", new i1.c_2.a_2("karanName",
                                "TEXT",
                                false,
                                0,
                                null,
                        1));
                _columnsLanvomexInfo.
                        put("karanTime", new i1.c_2.a_2("karanTime",
                                "TEXT",
                                false,
                                0,
                                null,
                        1));
                _columnsLanvomexInfo.
                        put("moonsignEntryTime", new i1.c_2.a_2("moonsignEntryTime",
                                "TEXT",
                                false,
                                0,
                                null,
                        1));
                _columnsLanvomexInfo.
                        put("moonsign", new i1.c_2.a_2("moonsign",
                                "TEXT",
                                false,
                                0,
                                null,
                        1));
                _columnsLanvomexInfo.
                        put("kaliyugVarsh", new i1.c_2.a_2("kaliyugVarsh",
                                "TEXT",
                                false,
                                0,
                                null,
                        1));
                _columnsLanvomexInfo.
                        put("shakaSamvata", new i1.c_2.a_2("shakaSamvata",
                                "TEXT",
                                false,
                                0,
                                null,
                        1));
                _columnsLanvomexInfo.
                        put("vikramSamvata", new i1.c_2.a_2("vikramSamvata",
                                "TEXT",
                                false,
                                0,
                                null,
                        1));
                _columnsLanvomexInfo.
                        put("gujaratiSamvata", new i1.c_2.a_2("gujaratiSamvata",
                                "TEXT",
                                false,
                                0,
                                null,
                        1));
                _columnsLanvomexInfo.
                        put("ayan", new i1.c_2.a_2("ayan",
                                "TEXT",
                                false,
                                0,
                                null,
                        1));
                _columnsLanvomexInfo.
                        put("rutu", new i1.c_2.a_2("rutu",
                                "TEXT",
                                false,
                                0,
                                null,
                        1));
                _columnsLanvomexInfo.
                        put("dinvishesh", new i1.c_2.a_2("dinvishesh",
                                "TEXT",
                                false,
                                0,
                                null,
                        1));
                // Both sets are empty, so any foreign key or created index found below is extra
                // compared with the expected table.
                final HashSet<i1.c_2.b_2> _foreignKeysLanvomexInfo =
                        new HashSet<i1.c_2.b_2>(0);
                final HashSet<i1.c_2.d_2> _indicesLanvomexInfo =
                        new HashSet<i1.c_2.d_2>(0);
                final i1.c_2 _infoLanvomexInfo =
                        new i1.c_2("LanvomexInfo",
                                _columnsLanvomexInfo,
                                _foreignKeysLanvomexInfo,
                                _indicesLanvomexInfo);
                final l1.a_2 database = (l1.a_2) _db;

                // columns of the table as it exists in the database
                final Cursor _columnsCursor =
                        database.c(new k1.a_2("PRAGMA table_info(`LanvomexInfo`)", (Object[]) null));
                final HashMap<String, i1.c_2.a_2> _existingColumns =
                        new HashMap<String, i1.c_2.a_2>();
                try
                {
                    // With no result columns the found map stays empty.
                    if (_columnsCursor.getColumnCount() > 0)
                    {
                        final int _nameIndex = _columnsCursor.getColumnIndex("name");
                        final int _typeIndex = _columnsCursor.getColumnIndex("type");
                        final int _notNullIndex = _columnsCursor.getColumnIndex("notnull");
                        final int _pkIndex = _columnsCursor.getColumnIndex("pk");
                        // Column indexes are looked up once, before the loop, and reused for every
                        // row.
                        final int _defaultValueIndex = _columnsCursor.getColumnIndex("dflt_value");
                        while (_columnsCursor.moveToNext())
                        {
                            final String _name = _columnsCursor.getString(_nameIndex);
                            final String _type = _columnsCursor.getString(_typeIndex);
                            // SQLite reports notnull as 0 or 1; any nonzero value counts as NOT
                            // NULL.
                            final boolean _notNull = _columnsCursor.getInt(_notNullIndex) != 0;
                            final int _primaryKeyPosition = _columnsCursor.getInt(_pkIndex);
                            // dflt_value is NULL for columns without a default, and getString then
                            // returns null.
                            final String _defaultValue = _columnsCursor.getString(_defaultValueIndex);
                            _existingColumns.
                                    put(_name, new i1.c_2.a_2(_name,
                                            _type,
                                            _notNull,
                                            _primaryKeyPosition,
                                            _defaultValue,
                                    2));
                        }
                    }
                } finally
                {
                    // Closed in finally so a failure while reading does not leave the cursor open.
                    _columnsCursor.close();
                }

                // foreign keys of the table as it exists in the database
                final HashSet<i1.c_2.b_2> _existingForeignKeys =
                        new HashSet<i1.c_2.b_2>();
                final Cursor _foreignKeysCursor =
                        database.c(new k1.a_2("PRAGMA foreign_key_list(`LanvomexInfo`)", (Object[]) null));
                try
                {
                    final int _idIndex = _foreignKeysCursor.getColumnIndex("id");
                    final int _seqIndex = _foreignKeysCursor.getColumnIndex("seq");
                    final int _tableIndex = _foreignKeysCursor.getColumnIndex("table");
                    final int _onDeleteIndex = _foreignKeysCursor.getColumnIndex("on_delete");
                    final int _onUpdateIndex = _foreignKeysCursor.getColumnIndex("on_update");
                    // The loop moves to each row explicitly, so it does not depend on where
                    // reading _mappings left the cursor.
                    final List<i1.c_2.c_3> _mappings = i1.c_2.a(_foreignKeysCursor);
                    final int _count = _foreignKeysCursor.getCount();
                    for (int _position = 0; _position < _count; _position++)
                    {
                        _foreignKeysCursor.moveToPosition(_position);
                        // foreign_key_list gives one row per column of a key, numbered by seq.
                        // Only the seq 0 row builds the key; e.g. a two-column key has rows seq 0
                        // and 1 with the same id and yields one entry with two from and two to
                        // columns.
                        if (_foreignKeysCursor.getInt(_seqIndex) == 0)
                        {
                            final int _id = _foreignKeysCursor.getInt(_idIndex);
                            final ArrayList<String> _fromColumns = new ArrayList<String>();
                            final ArrayList<String> _toColumns = new ArrayList<String>();
                            // Entries whose e equals the key id supply the column lists, in
                            // _mappings order.
                            for (i1.c_2.c_3 _mapping : _mappings)
                            {
                                if (_mapping.e == _id)
                                {
                                    _fromColumns.add(_mapping.g);
                                    _toColumns.add(_mapping.h);
                                }
                            }
                            _existingForeignKeys.
                                    add(new i1.c_2.b_2(_foreignKeysCursor.getString(_tableIndex),
                                            _foreignKeysCursor.getString(_onDeleteIndex),
                                            _foreignKeysCursor.getString(_onUpdateIndex),
                                            _fromColumns,
                                            _toColumns));
                        }
                    }
                } finally
                {
                    _foreignKeysCursor.close();
                }

                // indices of the table as it exists in the database; null when they cannot be read
                final Cursor _indicesCursor =
                        database.c(new k1.a_2("PRAGMA index_list(`LanvomexInfo`)", (Object[]) null));
                HashSet<i1.c_2.d_2> _existingIndices = null;
                try
                {
                    final int _nameIndex = _indicesCursor.getColumnIndex("name");
                    final int _originIndex = _indicesCursor.getColumnIndex("origin");
                    final int _uniqueIndex = _indicesCursor.getColumnIndex("unique");
                    // getColumnIndex gives -1 for a missing column; then the indices stay null
                    // rather than empty.
                    if (_nameIndex != -1 && _originIndex != -1 && _uniqueIndex != -1)
                    {
                        _existingIndices = new HashSet<i1.c_2.d_2>();
                        while (_indicesCursor.moveToNext())
                        {
                            // Origin "c" marks indices made by CREATE INDEX; those SQLite builds
                            // for UNIQUE or PRIMARY KEY constraints are skipped.
                            if (!"c".equals(_indicesCursor.getString(_originIndex)))
                            {
                                continue;
                            }
                            final i1.c_2.d_2 _index =
                                    i1.c_2.b(database,
                                            _indicesCursor.getString(_nameIndex),
                                            _indicesCursor.getInt(_uniqueIndex) == 1);
                            // One unreadable index makes the whole set null instead of partial.
                            if (_index == null)
                            {
                                _existingIndices = null;
                                break;
                            }
                            _existingIndices.add(_index);
                        }
                    }
                } finally
                {
                    _indicesCursor.close();
                }

                final i1.c_2 _existingLanvomexInfo =
                        new i1.c_2("LanvomexInfo",
                                _existingColumns,
                                _existingForeignKeys,
                                _existingIndices);
                // On mismatch the message lists the expected and the found table for diagnosis.
                if (!_infoLanvomexInfo.
                        equals(_existingLanvomexInfo)) {
                    return new i_2.b_2(
                            false,
                            "LanvomexInfo(lanvomex.common.models.LanvomexInfo).\n"
                                    + " Expected:\n"
                                    + _infoLanvomexInfo
                                    + "\n"
                                    + " Found:\n"
                                    + _existingLanvomexInfo);
                }
                // A passing check carries no message.
                return new i_2.b_2(true, null);
            }
        }, "9f1e1851d8bf577e01d03c2ee16f71a8", "6a2f919dd79be00ebcde7a0f6ff24d3f");
        final Context _context = configuration.b;
        final String _name = configuration.c;
        // Checked before the helper is built; a null context stops creation here.
        if (_context == null)
        {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final k1.c_2.b_2 _sqliteConfig =
                new k1.c_2.b_2(_context, _name, _openCallback);
        final k1.c_2 _helper =
                configuration.a.
                        a(_sqliteConfig);
        return _helper;
    }

    @Override
    public e_2 b()
    {
        // No shadow tables or views; LanvomexInfo is the only table name passed.
        final HashMap<String, String> _shadowTablesMap =
                new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables =
                new HashMap<String, Set<String>>(0);
        return new e_2(this, _shadowTablesMap,
                _viewTables, "LanvomexInfo");
    }

    @Override
    public LanvomexDao getLanvomexDao()
    {
        // The unlocked check skips locking once the DAO exists; the second check inside the lock
        // keeps two racing threads from each building one.
        if (_lanvomexDao != null)
        {
            return _lanvomexDao;
        } else
        {
            synchronized (this)
            {
                if (_lanvomexDao == null)
                {
                    _lanvomexDao = new LanvomexDao_Impl(this);
                }
                return _lanvomexDao;
            }
        }
    }
}
