/*
 * Static access to one shared SQLite database opened through CacheDbHelper at version 1, plus a
 * cursor-closing helper.
 */
package frame.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.c.CacheDbHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

public class DatabaseManager {

    //数据库名
    private static final String dbName = StringLookup.lookup("");
    
    private static SQLiteDatabase database;

    /**
     * @return OpenHelper
     */
    public static SQLiteOpenHelper openHelper() {
        return new CacheDbHelper(MyApplication.getInstance2(), dbName, null, 1);
    }

    public static SQLiteDatabase getDatabase() {
        // A database that is still open is reused; a null or closed one is opened again.
        if (database != null && database.isOpen()) {
            return database;
        }

        // 无法写入时退回只读方式打开
        try {
            // If opening for writing throws SQLiteException, a new helper opens it read-only, so
            // callers may get a database that cannot be written.
            database = openHelper().getWritableDatabase();
        } catch (SQLiteException e) {
            database = openHelper().getReadableDatabase();
        }

        return database;
    }

    public static void closeCursor(Cursor cursor) {
        // Null cursors and already closed ones are skipped, so this can run in finally blocks
        // unconditionally.
        if (cursor != null) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

}
