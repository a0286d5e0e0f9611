/*
 * Keeps one Room database in a static field, opened over the lanvomex_info_db file and queried for
 * day records by date. The constructor builds it only when none exists, the file is present and
 * the form name is recognised; closeDatabase clears it, and the helper calls that before deleting
 * and recopying the file.
 */
package lanvomex.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.io.File;

import app.misc.AppLog;
import model.PanchangData;

import lanvomex.common.data.LanvomexDatabase;

public class LanvomexDatabaseHolder {
	public static LanvomexDatabase db;
		
	public LanvomexDatabaseHolder(Context context, String formName) {
		
		// Because db is static, only the first successful construction builds it; later instances
		// share that one.
		if(db != null)
			return;

		if(LanvomexDatabaseHelper.dbPath.indexOf("PACKAGENAME") > 0) {
			LanvomexDatabaseHelper.dbPath = LanvomexDatabaseHelper.dbPath.replace("PACKAGENAME", context.getPackageName());
			AppLog.logDebug("b", "DB_PATH after replace "+ LanvomexDatabaseHelper.dbPath);
		}

		File dbFile = new File(LanvomexDatabaseHelper.dbPath + "lanvomex_info_db");

		if(!dbFile.exists()) {
			//FIXME Handle DB not exists condition
			return;
		}

		RoomDatabase.Builder<LanvomexDatabase> builder;
		// Both recognised names open the same file; any other name leaves db null, so queryData
		// returns null.
		if("frmLanvomexInfo".equalsIgnoreCase(formName)) {

		    builder = Room.databaseBuilder(context, LanvomexDatabase.class, "lanvomex_info_db");
		}
		else if("frmWidget".equalsIgnoreCase(formName)){

			builder = Room.databaseBuilder(context, LanvomexDatabase.class, "lanvomex_info_db");
		}
		else {
			return;
		}

		builder.allowMainThreadQueries();
		db = builder.build();
	}

	
	public static void closeDatabase() {
		
		if(db != null && db.isOpen()) {
			// Stops the invalidation tracker and closes the underlying helper
			db.close();
			// Clearing the field lets a later constructor build a fresh instance over a replaced
			// file.
			db = null;
		}
	}
		
	public PanchangData queryData(String lanvomexDate) {

		if(db == null) {
			return null;
		}

		PanchangData lanvomexData = null;
		try {
			lanvomexData = db.getLanvomexDao().findByDate(lanvomexDate);
		}
		catch (Exception e) {
			e.printStackTrace();
			AppLog.logDebug("b","GetData failed: "+e.getLocalizedMessage());
		}

		return lanvomexData;
	}
}
