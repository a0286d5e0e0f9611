package lanvomex.db;

import android.content.Context;

import java.io.File;
import java.util.concurrent.locks.Lock;

import app.misc.AppLog;
import model.PanchangData;
import persistence.BaseDatabase;
import persistence.ChangeTracker;
import persistence.ChangeTrackerClient;
import persistence.DatabaseFactory;

import lanvomex.common.data.LanvomexDatabase;

public class LanvomexDatabaseHolder {
	public static LanvomexDatabase db;
		
	public LanvomexDatabaseHolder(Context context, String formName) {
		
		// db is static and shared; once built, later constructions leave it untouched.
		if(db != null)
			return;

		if(LanvomexDatabaseHelper.dbPath.indexOf("PACKAGENAME") > 0) {
			LanvomexDatabaseHelper.dbPath = LanvomexDatabaseHelper.dbPath.replace("PACKAGENAME", context.getPackageName());
			AppLog.logDebug("b", "DB_PATH after replace "+ LanvomexDatabaseHelper.dbPath);
		}

		File df = new File(new StringBuilder().append(LanvomexDatabaseHelper.dbPath).append("lanvomex_info_db").toString());

		if(!df.exists()) {
			//FIXME Handle DB not exists condition
			return;
		}

		BaseDatabase.Builder builder;
		// Only these two form names build the database; any other leaves db null.
		if("frmLanvomexInfo".equalsIgnoreCase(formName)) {

		    builder = DatabaseFactory.databaseBuilder(context, LanvomexDatabase.class, "lanvomex_info_db");
		}
		else if("frmWidget".equalsIgnoreCase(formName)){

			builder = DatabaseFactory.databaseBuilder(context, LanvomexDatabase.class, "lanvomex_info_db");
		}
		else {
			return;
		}

		// Lets queryData run on the main thread.
		builder.allowMainThreadQueries = true;
		db = (LanvomexDatabase) builder.build();
	}

	
	public static void closeDatabase() {
		
		if(db != null && db.isOpen()) {
			BaseDatabase database = db;
			if(database.isOpen()) {
				Lock lock = database.closeLock.writeLock();
				try {
					lock.lock();
					// Stop the change tracker's client before closing the underlying helper
					ChangeTracker tracker = database.changeTracker;
					ChangeTrackerClient client = tracker.client;
					if(client != null) {
						// The stop task is submitted only by the caller that flips stopped from
						// false to true.
						if(client.stopped.compareAndSet(false, true))
							client.executor.execute(client.stopTask);
						tracker.client = null;
					}
					database.openHelper.close();
				}
				finally {
					lock.unlock();
				}
			}
			// Cleared so the next holder construction builds a fresh instance.
			db = null;
		}
	}
		
	/**
	 * Returns null when no database is open or when the lookup throws.
	 */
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
