package lanvomex.db;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.core.Constants;
import app.misc.AppLog;
import app.misc.AppUtils;
import app.misc.FileUtils;
import app.misc.PrefsHelper;

public class LanvomexDatabaseHelper {
	
	//The Android's default system path of your application database.
	public static String dbPath = "/data/data/PACKAGENAME/databases/";

	public final Context context;
	
	public LanvomexDatabaseHelper(Context ctx) {
		this.context = ctx;
		// This overwrites the shared static dbPath with the real databases directory, so the
		// PACKAGENAME substitution elsewhere only applies before any helper is built.
		initDbPath();
	}

	public boolean ensureDatabase() {

		//Set DB Path
		if(dbPath.indexOf("PACKAGENAME") > 0) {
			dbPath = dbPath.replace("PACKAGENAME", context.getPackageName());
			AppLog.logDebug("a", "DB_PATH after replace "+dbPath);
		}

		File dbFile = new File(dbPath + "lanvomex_info_db");
		// A copy runs whenever the stored version differs or the file is missing, so every app
		// version change replaces the database.
		int curAppVersion = AppUtils.getVersionCode(context);
		int prevAppVersion = PrefsHelper.getIntPref(context, "app_version");
		
		//Check Database already exists and its upto date with current app version
		if(prevAppVersion == curAppVersion && dbFile.exists()) {
			//Database exists
			AppLog.logDebug("a","DB already exists");
			return true;
		}
		else {
			//Copy database
			AppLog.logDebug("a","DB doesnt exist start copying..");
			try {
				copyDatabase();
			} catch (IOException e) {
				AppLog.logDebug("a","Error copying database");
				Toast.makeText(context, "Error while creating lanvomex database !", Toast.LENGTH_SHORT).show();
				
				e.printStackTrace();
			}
		}
		
		// Reached after any copy attempt, so false comes back whether the copy succeeded or
		// failed.
		return false;
	}
 
	public void copyDatabase() throws IOException {
		int curAppVersion = AppUtils.getVersionCode(context);
		AppLog.logDebug("a","Current App Version "+curAppVersion);

		String dbName = Constants.dbName;
		int curDbVersion = 1;
		
		AppLog.logDebug("a","Current DB Version "+curDbVersion);
		
		if(dbPath.indexOf("PACKAGENAME") > 0) {
			dbPath = dbPath.replace("PACKAGENAME", context.getPackageName());
		}

		// Close the shared database first so no open connection is left on the file being deleted.
		LanvomexDatabaseHolder.closeDatabase();

		// Removes the database file and its companion files before the bundled asset of the same
		// name is copied in.
		context.deleteDatabase("lanvomex_info_db");

		//Open your local db as the input stream
		InputStream myInput = context.getAssets().open("lanvomex_info_db");

		// Path to the just created empty db
		String outFileName = dbPath + "lanvomex_info_db";
		
		FileUtils.copyStreamToFile(myInput, outFileName);

		//Save app version to prefs once the copy is complete
		PrefsHelper.putIntPref(context, "app_version", curAppVersion);
		
		AppLog.logDebug("a","Database copied !");
	}


	/**
	 * Same close, delete and copy sequence as copyDatabase, but the source is the given file
	 * instead of the bundled asset.
	 */
	public void replaceDatabase(File newDbFile) throws IOException {

		if(dbPath.indexOf("PACKAGENAME") > 0) {
			dbPath = dbPath.replace("PACKAGENAME", context.getPackageName());
		}

		LanvomexDatabaseHolder.closeDatabase();

		context.deleteDatabase("lanvomex_info_db");

		// Path to the just created empty db
		String outFileName = dbPath + "lanvomex_info_db";

		InputStream myInput = new FileInputStream(newDbFile);

		FileUtils.copyStreamToFile(myInput, outFileName);

		AppLog.logDebug("a","Lanvomex database updated !");
	}

	public void initDbPath() {
		// The file name is stripped from the full path, leaving the directory with its trailing
		// separator.
		File dbFile = context.getDatabasePath("lanvomex_info_db");
		//The Android's default system path of this application database.
		dbPath = dbFile.getAbsolutePath().replace("lanvomex_info_db","");
		AppLog.logDebug("a","DB path is : "+dbPath);
	}
}
