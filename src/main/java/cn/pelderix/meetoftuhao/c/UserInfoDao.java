/*
 * Stores the messaging library's UserInfo (id, name, portrait URI) in a SQLite table reached
 * through DatabaseManager's getDatabase. save checks exists, then either updates the row matched
 * by user id or inserts a new one; update2 repeats the existence check itself. findById reads the
 * name and portrait back into a new UserInfo. Each query closes its cursor through closeCursor
 * before returning. Portrait URIs are stored decoded and parsed back with Uri.parse.
 */
package cn.pelderix.meetoftuhao.c;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import cn.pelderix.meetoftuhao.StringLookup;

import frame.database.DatabaseManager;
import frame.log.Logger;

import io.rong.imlib.model.UserInfo;

public class UserInfoDao extends DatabaseManager {

	/**
	 * The table and column names come from StringLookup when the class loads; the methods here do
	 * not read or write COL_RESERVED.
	 */
	public final static String TABLE_NAME = StringLookup.lookup("");

	public final static String COL_USER_ID = StringLookup.lookup("");
	public final static String COL_NAME = StringLookup.lookup("");
	public final static String COL_PORTRAIT = StringLookup.lookup("");
	public final static String COL_RESERVED = StringLookup.lookup("");

	/**
	 * Returns the new row id from insert (-1 on insert error), or the result of update2, which is
	 * the updated row count or -1.
	 */
	public static long save(UserInfo userInfo) {
		if (exists(userInfo)) {
			Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
			return update2(userInfo);
		} else {
			Logger.log(StringLookup.lookup(""),StringLookup.lookup(""));
			ContentValues values = new ContentValues();
			values.put(COL_USER_ID, userInfo.getUserId());
			values.put(COL_NAME, userInfo.getName());
			// A null portrait stays null; otherwise Uri.decode turns escapes such as %20 back into
			// their characters before storage.
			values.put(COL_PORTRAIT, userInfo.getPortraitUri() == null ? null : Uri.decode(userInfo.getPortraitUri()
					.toString()));
			return getDatabase().insert(TABLE_NAME, null, values);
		}
	}

	public static long update2(UserInfo userInfo) {
		// Checked again so that a direct call for an unknown user returns -1 rather than updating
		// zero rows.
		if (exists(userInfo)) {

			ContentValues values = new ContentValues();
			values.put(COL_USER_ID, userInfo.getUserId());
			values.put(COL_NAME, userInfo.getName());
			values.put(COL_PORTRAIT, userInfo.getPortraitUri() == null ? null : Uri.decode(userInfo.getPortraitUri()
					.toString()));

			// Matches on the user id column; the id column itself is rewritten with the same
			// value.
			return getDatabase().update(
					TABLE_NAME,
					values,
					COL_USER_ID + " = ?",
					new String[] { userInfo.getUserId() });
		}

		return -1;
	}

	public static UserInfo findById(String targetId) {
		UserInfo userInfo = null;
		Cursor cursor = getDatabase().query(TABLE_NAME,
				new String[] { COL_USER_ID, COL_NAME, COL_PORTRAIT },
				StringLookup.lookup(""), new String[] { targetId },
				null, null, null);
		// A false moveToFirst covers an empty cursor; if several rows match, only the first is
		// read.
		if (cursor.getCount() != 0 && cursor.moveToFirst()) {
			cursor.moveToFirst();
			String name = cursor.getString(cursor.getColumnIndex(COL_NAME));
			String portraitUrl = cursor.getString(cursor
					.getColumnIndex(COL_PORTRAIT));
			// The returned UserInfo carries the requested id, not one read from the row; the
			// method returns null when no row matches.
			userInfo = new UserInfo(targetId, name, portraitUrl == null ? null : Uri.parse(portraitUrl));
			closeCursor(cursor);
		} else {
			closeCursor(cursor);
		}
		return userInfo;
	}

	public static boolean exists(UserInfo userInfo) {
		Cursor cursor = getDatabase().query(
				TABLE_NAME,
				new String[] { StringLookup.lookup("") }, StringLookup.lookup(""),
				new String[] { userInfo.getUserId() }, null, null, null);

		if (cursor.getCount() != 0 && cursor.moveToFirst()) {
			// The single selected column of the first row is read as an int and must be above
			// zero; a value of 0 counts as not existing.
			if (cursor.moveToPosition(0) && cursor.getInt(0) > 0) {
				closeCursor(cursor);
				return true;
			}
			closeCursor(cursor);
			return false;
		} else {
			closeCursor(cursor);
			return false;

		}
	}
}
