/*
 * SQLite open helper whose create and upgrade statements both come from StringLookup. Every
 * upgrade runs its statement and then the create statement again, whatever the old and new
 * versions are.
 */
package cn.pelderix.meetoftuhao.c;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.pelderix.meetoftuhao.StringLookup;

public class CacheDbHelper extends SQLiteOpenHelper {

	public CacheDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String createSql = StringLookup.lookup("");
		// execSQL runs a single statement, so each looked-up string must hold exactly one.
		db.execSQL(createSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String upgradeSql = StringLookup.lookup("");
		db.execSQL(upgradeSql);
		onCreate(db);
	}

}
