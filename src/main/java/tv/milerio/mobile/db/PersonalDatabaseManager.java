package tv.milerio.mobile.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Arrays;

import tv.milerio.mobile.db.dao.personal.DaoMaster;
import tv.milerio.mobile.db.dao.personal.PersonalDaoSession;

/**
 * Per-user database named by userId. A getInstance call for another user rebuilds the static
 * helper and session for that user, so all holders of the instance switch to the latest user's
 * database; a call for the same user reuses them.
 */
public class PersonalDatabaseManager {
	
	private static DaoMaster.DropUpgradeHelper databaseHelper = null;
	private static SQLiteDatabase database = null;
	private static DaoMaster daoMaster = null;
	private static PersonalDaoSession daoSession = null;
	private static Context appContext;
	private static String databaseUserId = null;
	private static PersonalDatabaseManager instance = null;
	
	public static PersonalDatabaseManager getInstance(Context application,String userId) {
		initDatabase(application,userId);
		if(instance == null) {
			instance = new PersonalDatabaseManager();
		}
		return instance;
	}
	
	private static void initDatabase(Context context,String userid){
		appContext = context;
		if(databaseHelper != null && userid != null && userid.equals(databaseUserId)){
			return;
		}
		databaseHelper = new DaoMaster.DropUpgradeHelper(appContext,userid , null);
		database  = databaseHelper.getWritableDatabase();
		daoMaster = new DaoMaster(database);
		daoSession = daoMaster.newSession();
		databaseUserId = userid;
	}
	
	public SQLiteDatabase getDataBase(){
		return database;
	}
	
	public PersonalDaoSession getSession(){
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
			// Counts one database per two files, assuming exactly one journal per database.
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
			// Sized as the file count, then trimmed to the names found.
			databaseNames = new String[files.length];
			if(files != null){
				int index = 0;
				for(int i=0;i<files.length;i++){
					if(!files[i].getName().contains("-journal")){
						databaseNames[index++] = files[i].getName();
					}
				}
				databaseNames = Arrays.copyOf(databaseNames, index);
			}
		}
		return databaseNames;
	}
	
	
	/**
	 * 删除数据库文件
	 */
	public void deleteDatabase(String databaseName){
		appContext.deleteDatabase(databaseName);
	}
}
