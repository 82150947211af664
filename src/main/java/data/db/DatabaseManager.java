package data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalrizo.yupbao.app.CrashApplication;

import db.local.AppDbHelper;

import java.util.Collections;
import java.util.List;

/**
 * Process-wide access to the single writable database from AppDbHelper.
 */
public class DatabaseManager {

    public interface CursorMapper<T> {

        /**
         * Converts the contents of the cursor into a list of objects.
         *
         * @return list containing data from cursor
         */
        public List<T> fromCursor(Cursor cursor);

    }

    public interface ContentValuesMapper<T> {

        /**
         * Converts an object to ContentValues
         *
         * @return content values of the object
         */
        public ContentValues toContentValues(T object);

    }

    private static final String TAG = DatabaseManager.class.getSimpleName();

    private static DatabaseManager INSTANCE;
    private Context context;
    private SQLiteDatabase database;
    private AppDbHelper dbHelper;

    /**
     * CrashApplication.appContext must already be set before the first getInstance call, or the
     * helper gets a null context.
     */
    private DatabaseManager() {
        context = CrashApplication.appContext;

        if (dbHelper == null) {
            dbHelper = new AppDbHelper(context);
            database = dbHelper.getWritableDatabase();
        }
    }

    /**
     * The lock is only taken while INSTANCE is still null, so later calls cost no synchronisation.
     */
    public static DatabaseManager getInstance() {
        if (INSTANCE == null) {
            synchronized (DatabaseManager.class) { // 类级锁
                if (INSTANCE == null) {
                    INSTANCE = new DatabaseManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Reopens the database if it was closed elsewhere. Every operation below calls this first.
     */
    private void ensureOpen() {
        if (database == null || !database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
    }

    /**
     * Updates a record.
     *
     * @param table       table name.
     * @param contentVals content values of update records.
     * @param whereClause equivalent of "WHERE ...", <code>null<code> if there is no constraint.
     * @param whereArgs   '?' placeholders in whereClause, <code>null<code> if there is no such a place
     *                    holder.
     * @return the number of rows affected, 0 on error.
     */
    public int update(String table, ContentValues contentVals, String whereClause, String[] whereArgs) {
        // Stays 0 when ensureOpen or update throws, so a caller cannot tell a failure from "no
        // rows matched".
        int intCount = 0;
        try {
            this.ensureOpen();
            intCount = this.database.update(table, contentVals, whereClause, whereArgs);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return intCount;
    }

    /**
     * Deletes records.
     *
     * @param table       table name.
     * @param whereClause equivalent of "WHERE ...", <code>null<code> if there is no constraint.
     * @param whereArgs   '?' placeholders in whereClause, <code>null<code> if there is no such a place
     *                    holder.
     * @return the number of rows affected.
     */
    public int delete(String table, String whereClause, String[] whereArgs) {
        this.ensureOpen();
        return this.database.delete(table, whereClause, whereArgs);
    }

    /**
     * Returns -1 when obj is null (the mapper is then never called) or when the insert throws.
     */
    public <T> long insert(String table, T obj, ContentValuesMapper<T> mapper) {
        long rowid = -1;
        if (obj != null) {
            ContentValues contentVals = mapper.toContentValues(obj);
            try {
                this.ensureOpen();
                rowid = this.database.insert(table, null, contentVals);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return rowid;
    }

    /**
     * NOTE: Make sure to close the {@link Cursor} objects, if this method is used
     */
    public Cursor rawQuery(String strQuery, String[] parameters) {
        Cursor cur = null;
        try {
            this.ensureOpen();
            cur = this.database.rawQuery(strQuery, parameters);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return cur;
    }

    /**
     * The cursor is closed right after mapping, so the mapper must copy everything it needs and
     * not keep the cursor. On any error this returns an empty list.
     */
    public <T> List<T> queryList(String strQuery, String[] parameters, CursorMapper<T> mapper) {
        try {
            this.ensureOpen();
            Cursor cur = this.database.rawQuery(strQuery, parameters);
            try {
                return mapper.fromCursor(cur);
            } finally {
                cur.close();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return Collections.emptyList();
    }

}
