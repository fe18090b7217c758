/*
 * Opens the app-wide database named common and exposes its writable handle and DAO session, plus
 * helpers that list, count and delete files under the app's databases directory. appContext is
 * overwritten on each getInstance call, so the file helpers use the latest context passed in.
 */
package tv.milerio.mobile.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import tv.milerio.mobile.db.dao.common.DaoMaster;
import tv.milerio.mobile.db.dao.common.DaoSession;

/**
 * Static holder for the shared "common" database. The first getInstance call builds the helper,
 * database handle and session; later calls reuse them.
 */
public class CommonDatabaseManager {

	//主数据库名字
	private static String databaseName = "common";
	private static DaoMaster.DevOpenHelper databaseHelper = null;
	private static SQLiteDatabase database = null;
	private static DaoMaster daoMaster = null;
	private static DaoSession daoSession = null;
	private static Context appContext;
	private static CommonDatabaseManager instance = null;
	
	public static CommonDatabaseManager getInstance(Context application) {
		initDatabase(application);
		if(instance == null) {
			instance = new CommonDatabaseManager();
		}
		return instance;
	}
	
	private static void initDatabase(Context context){
		appContext = context;
		// Returns early once the helper exists, so a later context never reopens the database;
		// only appContext changes.
		if(databaseHelper != null){
			return;
		}
		databaseHelper = new DaoMaster.DevOpenHelper(appContext, databaseName, null);
		database  = databaseHelper.getWritableDatabase();
		daoMaster = new DaoMaster(database);
		daoSession = daoMaster.newSession();
	}
	
	public SQLiteDatabase getDataBase(){
		return database;
	}
	
	public DaoSession getSession(){
		return daoSession;
	}
	
	/**
	 * 获得该应用有几个数据库
	 * @return
	 */
	public int getDatabaseCount(){
		int count = 0;
		File[] files = getDatabaseFiles();
		if(files != null && files.length > 0){
			// Halves the file count by integer division without checking file names; e.g. 5 files
			// give 2.
			count = files.length/2;
		}
		return count;
	}
	
	/**
	 * 获取所有数据库文件
	 * @return
	 */
	public File[] getDatabaseFiles(){
		File[] files = null;
		// Returns null when <dataDir>/databases is not a directory; listFiles can also return null
		// on an I/O error.
		String path = appContext.getApplicationInfo().dataDir + File.separator + "databases";
		File dataBaseFile = new File(path);
		if(dataBaseFile != null && dataBaseFile.isDirectory()){
			files = dataBaseFile.listFiles();
			return files;
		}
		return files;
	}
	
	
	/**
	 * 获得该应用的所有数据库名称
	 * @return
	 */
	public String[] getAllDatabaseName(){
		String[] databaseNames = null;
		File[] files = getDatabaseFiles();
		if(files != null && files.length>0){
			// The array is sized as the number of files that are not -journal files.
			int nameCount = 0;
			for(int i=0;i<files.length;i++){
				if(!files[i].getName().contains("-journal")){
					nameCount++;
				}
			}
			databaseNames = new String[nameCount];
			if(files != null){
				int index = 0;
				// The second pass fills the array sized by the first, so both passes must use the
				// same -journal test; otherwise the array overflows or keeps null slots.
				for(int i=0;i<files.length;i++){
					if(!files[i].getName().contains("-journal")){
						databaseNames[index++] = files[i].getName();
					}
				}
			}
		}
		return databaseNames;
	}
	
	
	/**
	 * 删除数据库文件
	 */
	public void deleteDatabase(String databaseName){
		// The boolean from Context.deleteDatabase is discarded, so callers cannot tell whether a
		// file was removed.
		appContext.deleteDatabase(databaseName);
	}
}
