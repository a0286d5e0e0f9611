/*
 * Concrete Room database holding one table, LanvomexInfo. createOpenHelper builds a RoomOpenHelper
 * delegate that creates, drops, opens and validates that table. The helper compares the identity
 * string stored in room_master_table with the one passed to it. createInvalidationTracker
 * registers the same table name. clearAllTables empties it and then compacts the file, and
 * getLanvomexDao lazily builds one DAO shared by all callers.
 */
package lanvomex.common.data;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.lanvomex.LanvomexDao;
import app.lanvomex.LanvomexDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class LanvomexDatabase_Impl extends LanvomexDatabase
{
    /**
     * volatile so a thread that sees a non-null value also sees the fully built DAO, which the
     * double-checked lock in getLanvomexDao relies on.
     */
    public volatile LanvomexDao _lanvomexDao;

    /**
     * Builds the low-level open helper whose callback drives creation, migration, validation and
     * open for this schema.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration)
    {
        // The delegate is built for schema version 1. The first string after it is the identity
        // hash checked against room_master_table, and the second is the legacy hash.
        final SupportSQLiteOpenHelper.Callback _openCallback =
                new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1)
        {
            @Override
            public void createAllTables(
                    SupportSQLiteDatabase _db)
            {
                // Columns, types, NOT NULL and key here must match the expected map in onValidateSchema
                // exactly, or validation reports a mismatch. IF NOT EXISTS makes a rerun harmless.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `LanvomexInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fulldate` TEXT, `amonth` TEXT, `pmonth` TEXT, `paksh` TEXT, `tithi` TEXT, `tithiSpl` TEXT, `tithiTime` TEXT, `nakshtraName` TEXT, `nakshtraTime` TEXT, `yogaName` TEXT, `yogaTime` TEXT, `karanName` TEXT, `karanTime` TEXT, `moonsignEntryTime` TEXT, `moonsign` TEXT, `kaliyugVarsh` TEXT, `shakaSamvata` TEXT, `vikramSamvata` TEXT, `gujaratiSamvata` TEXT, `ayan` TEXT, `rutu` TEXT, `dinvishesh` TEXT)");
                // room_master_table records which schema the file was created with. RoomOpenHelper
                // reads it on open.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This string must equal the identity hash passed to RoomOpenHelper below. INSERT
                // OR REPLACE on the fixed id keeps a single row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9f1e1851d8bf577e01d03c2ee16f71a8')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db)
            {
                // Only LanvomexInfo is dropped; room_master_table stays. The destructive-migration
                // callbacks run after the drop.
                _db.execSQL("DROP TABLE IF EXISTS `LanvomexInfo`");
                // mCallbacks is null when no callbacks were added, so each callback loop is
                // guarded.
                if (mCallbacks != null)
                {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++)
                    {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db)
            {
                if (mCallbacks != null)
                {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++)
                    {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db)
            {
                // mDatabase is set before the tracker is initialised and callbacks run, so both
                // see the open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null)
                {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++)
                    {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db)
            {
                // Runs before any migration step.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db)
            {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db)
            {
                // Expected shape of the table: 23 entries, id plus 22 TEXT columns, which must
                // match the CREATE statement column for column.
                final HashMap<String, TableInfo.Column> _columnsLanvomexInfo =
                        new HashMap<String, TableInfo.Column>(23);
                // Column arguments are name, type, notNull, primary-key position and default
                // value. id is NOT NULL and holds key position 1 as the only key column.
                _columnsLanvomexInfo.
                        put("id", new TableInfo.Column("id",
                                "INTEGER",
                                true,
                                1,
                                null,
                        TableInfo.CREATED_FROM_ENTITY));
                // Every TEXT column is nullable, outside the key (position 0) and has no default.
                // The remaining 21 columns repeat this form.
                _columnsLanvomexInfo.
                        put("fulldate", new TableInfo.Column("fulldate",
                                "TEXT",
                                false,
                                0,
                                null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.
                        put("amonth", new TableInfo.Column("amonth",
                                "TEXT",
                                false,
                                0,
                                null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.
                        put("pmonth", new TableInfo.Column("pmonth",
                                "TEXT",
                                false,
                                0,
                                null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.
                        put("paksh", new TableInfo.Column("paksh",
                                "TEXT",
                                false,
                                0,
                                null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.
                        put("tithi", new TableInfo.Column("tithi",
                                "TEXT",
                                false,
                                0,
                                null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.
                        put("tithiSpl", new TableInfo.Column("tithiSpl",
                                "TEXT",
                                false,
                                0,
                                null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.
                        put("tithiTime", new TableInfo.Column("tithiTime",
                                "TEXT",
                                false,
                                0,
                                null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.
                        put("nakshtraName", new TableInfo.Column("nakshtraName",
                                "TEXT",
                                false,
                                0,
                                null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.
                        put("nakshtraTime", new TableInfo.Column("nakshtraTime",
                                "TEXT",
                                false,
                                0,
                                null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.
                        put("yogaName", new TableInfo.Column("yogaName",
                                "TEXT",
                                false,
                                0,
                                null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.
                        put("yogaTime", new TableInfo.Column("yogaTime",
                                "TEXT",
                                false,
                                0,
                                null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.
                        put("karanName", new TableInfo.Column("karanName",
                                "TEXT",
                                false,
                                0,
                                null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.
                        put("karanTime", new TableInfo.Column("karanTime",
                                "TEXT",
                                false,
                                0,
                                null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.
                        put("moonsignEntryTime", new TableInfo.Column("moonsignEntryTime",
                                "TEXT",
                                false,
                                0,
                                null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.
                        put("moonsign", new TableInfo.Column("moonsign",
                                "TEXT",
                                false,
                                0,
                                null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.
                        put("kaliyugVarsh", new TableInfo.Column("kaliyugVarsh",
                                "TEXT",
                                false,
                                0,
                                null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.
                        put("shakaSamvata", new TableInfo.Column("shakaSamvata",
                                "TEXT",
                                false,
                                0,
                                null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.
                        put("vikramSamvata", new TableInfo.Column("vikramSamvata",
                                "TEXT",
                                false,
                                0,
                                null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.
                        put("gujaratiSamvata", new TableInfo.Column("gujaratiSamvata",
                                "TEXT",
                                false,
                                0,
                                null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.
                        put("ayan", new TableInfo.Column("ayan",
                                "TEXT",
                                false,
                                0,
                                null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.
                        put("rutu", new TableInfo.Column("rutu",
                                "TEXT",
                                false,
                                0,
                                null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsLanvomexInfo.
                        put("dinvishesh", new TableInfo.Column("dinvishesh",
                                "TEXT",
                                false,
                                0,
                                null,
                        TableInfo.CREATED_FROM_ENTITY));
                // Empty sets: the CREATE statement declares no foreign keys or indices, so the
                // existing table must have none either.
                final HashSet<TableInfo.ForeignKey> _foreignKeysLanvomexInfo =
                        new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLanvomexInfo =
                        new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLanvomexInfo =
                        new TableInfo("LanvomexInfo",
                                _columnsLanvomexInfo,
                                _foreignKeysLanvomexInfo,
                                _indicesLanvomexInfo);
                // the table as it exists in the database
                final TableInfo _existingLanvomexInfo = TableInfo.read(_db, "LanvomexInfo");
                // TableInfo equality compares the table name, columns, foreign keys and indices. A
                // missing, extra or retyped column fails, and the message lists both descriptions.
                if (!_infoLanvomexInfo.
                        equals(_existingLanvomexInfo)) {
                    return new RoomOpenHelper.ValidationResult(
                            false,
                            "LanvomexInfo(lanvomex.common.models.LanvomexInfo).\n"
                                    + " Expected:\n"
                                    + _infoLanvomexInfo
                                    + "\n"
                                    + " Found:\n"
                                    + _existingLanvomexInfo);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "9f1e1851d8bf577e01d03c2ee16f71a8", "6a2f919dd79be00ebcde7a0f6ff24d3f");
        // The file name and context come from the configuration the builder assembled; a null name
        // gives an in-memory database.
        final Context _context = configuration.context;
        final String _name = configuration.name;
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig =
                SupportSQLiteOpenHelper.Configuration.builder(_context)
                        .name(_name)
                        .callback(_openCallback)
                        .build();
        // The actual helper comes from the factory in the configuration, with the Room callback
        // attached.
        final SupportSQLiteOpenHelper _helper =
                configuration.sqliteOpenHelperFactory.
                        create(_sqliteConfig);
        return _helper;
    }

    /**
     * The tracker watches only LanvomexInfo, with no shadow tables or views. The name must match
     * the table name exactly for change notifications to fire.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker()
    {
        // No shadow tables or views; LanvomexInfo is the only table name passed.
        final HashMap<String, String> _shadowTablesMap =
                new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables =
                new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap,
                _viewTables, "LanvomexInfo");
    }

    @Override
    public void clearAllTables()
    {
        // Throws on the main thread unless main-thread queries were allowed when the database was
        // built.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try
        {
            // The DELETE runs in a transaction, and its cleanup sits in finally so it runs even if
            // the DELETE throws.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `LanvomexInfo`");
            super.setTransactionSuccessful();
        } finally
        {
            super.endTransaction();
            // The WAL checkpoint runs after the transaction ends, writing pending pages back into
            // the main file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. If a caller had an outer transaction
            // open, endTransaction leaves it active and the vacuum is skipped.
            if (!_db.inTransaction())
            {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public LanvomexDao getLanvomexDao()
    {
        // Fast path without the lock. The second null check inside synchronized stops two racing
        // threads from each building a DAO.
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
