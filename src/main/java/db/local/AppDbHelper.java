/*
 * Opens the app's own SQLite file appdata.db through SQLiteOpenHelper and creates the USERINFO,
 * passenger and planinfo tables that the DAOs read and write. First creation and any version
 * change both run the same create statements inside one transaction.
 */
package db.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * SQLite数据库管理
 * 创建并初始化所有数据表
 */
public class AppDbHelper extends SQLiteOpenHelper {

	private static final String TAG = AppDbHelper.class.getName();
	/** 数据库版本 */
	public static int OLD_VERSION = 1;
	public static int DB_VERSION = 2;

	/** 数据库名称 */
	private static String DB_NAME = "appdata.db";

	/** 数据库路径 */
	private static String DB_PATH = "data/data/%s/databases" + DB_NAME;

	/** 上下文对象 */
	private Context context;

	public AppDbHelper(Context context) {
		// DB_VERSION is the number SQLiteOpenHelper compares with the stored version; raising it
		// leads to onUpgrade.
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(TAG, "CaresSQLiteOpenHelper--->onCreate");
		db.beginTransaction();

		// A failing statement is logged and skips setTransactionSuccessful, so endTransaction
		// rolls back all three tables together.
		try {
			db.execSQL("create table if not exists USERINFO(" 
					+ "userId integer primary key," + "mobileNo varchar," + "password varchar," + "portrait varchar,"
					+ "nickname varchar," + "chineseName varchar," + "englishName varchar," + "sex varchar," + "certificateType varchar,"
					+ "certificateNo varchar," + "email varchar" 
					+ ");");
			db.execSQL("create table if not exists passenger(" 
					+ "userId integer," 
					+ "travellerId varchar," 
					+ "sex integer," 
					+ "name varchar," 
					+ "englishName varchar,"
					+ "travellerType integer," 
					+ "certificateType integer," 
					+ "certificateNo varchar," 
					+ "mobileNo varchar," 
					+ "dateBirth varchar,"
					+ "primary key(userId,travellerId)" 
					+ ");");
			// Column names here must match those used in PlanInfoDao.toContentValues and
			// cursorToPlans.
			db.execSQL("create table if not exists planinfo("
					+ "userId varchar,"
					+ "planId varchar,"
					+ "pType varchar,"
					+ "flightNo varchar,"
					+ "airlineCode varchar,"
					+ "equipmentCode varchar,"
					+ "discount varchar,"
					+ "equipmentAge varchar,"
					+ "takeoffBegin varchar,"
					+ "takeoffEnd varchar,"
					+ "departureAirport varchar,"
					+ "arrivalAirport varchar,"
					+ "flightDate varchar,"
					+ "clazz varchar,"
					+ "sumExceedTicket varchar,"
					+ "fExceedTicket varchar,"
					+ "cExceedTicket varchar,"
					+ "yExceedTicket varchar,"
					+ "nettoDiscount varchar,"
					+ "ndExceedTicket varchar,"
					+ "nettoDiscountCabin varchar,"
					+ "ndCabinPrice varchar,"
					+ "returnTime varchar "
					+ ");");
			db.setTransactionSuccessful();

		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("CaresSQLiteOpenHelper", "onUpgrade " + DB_NAME + "从" + oldVersion + "升级到" + newVersion);
		db.beginTransaction();
		try {
			// This transaction holds no statements, and onCreate then runs again; because each
			// table uses "if not exists", existing tables and their rows stay as they are, and no
			// new columns are added.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally {
			db.endTransaction();
		}
		onCreate(db);
	}
}
