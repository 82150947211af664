/*
 * Copies the bundled raw database into the app's database directory when the file is not already
 * there, so CityDao can open it by the same file name. An existing file is never replaced by this
 * code. File names in the skip list are deleted during the scan, and that list is empty here.
 */
package db.local;

import android.content.Context;

import app.util.FormatUtils;

import com.jalrizo.yupbao.R;

import java.io.File;

/**
 * 静态资源库安装
 */
public class StaticDbInstaller {

	/**data/data/package/database*/
	private static String DB_DIR_PATTERN = "/data/data/%s/databases";
	/**默认不删除*/
	private static String[] skipFileNames = new String[]{};
	/**数据库文件名*/
	static String DB_FILE_NAME = "static_data.db";
	/**数据库raw*/
	private static int RAW_RESOURCE_ID = R.raw.static_data;

	private StaticDbInstaller() {
	}

	public static void install(Context context) {
		prepareDatabase(context, DB_FILE_NAME, skipFileNames, RAW_RESOURCE_ID);
	}

	/**
	 * 准备数据库，
	 */
	private static void prepareDatabase(Context context, String dbFileName, String[] skipFiles,
			int rawResourceId) {

		// mkdirs creates the directory and any missing parents before the listing below.
		File dbDir = new File(getDbDirectory(context));
		if (!dbDir.exists()) {
			dbDir.mkdirs();
		}

		boolean foundFile = false;
		File[] files = dbDir.listFiles();

		for (File file: files) {

			//判断数据库是否已存在
			if (file.getName().equals(DB_FILE_NAME)) {
				foundFile = true;
			}
			//强制删除指定文件名
			for (int j = 0; j < skipFiles.length; j++) {
				String skipFileName = skipFiles[j];
				if(file.getName().equals(skipFileName)){
					file.delete();
				}
			}
		}

		if (!foundFile) {
			copyRawResource(context, dbFileName, rawResourceId);
		}
	}

	private static boolean copyRawResource(Context context, String fileName, int rawResourceId) {
		return FormatUtils.copyStreamToFile(context.getResources().openRawResource(rawResourceId),
				new File(getDbDirectory(context), fileName));
	}

	private static String getDbDirectory(Context context) {
		// 与 SQLiteOpenHelper 打开数据库的目录一致（不一定是 /data/data/包名/databases）
		return context.getDatabasePath(DB_FILE_NAME).getParent();
	}
}
