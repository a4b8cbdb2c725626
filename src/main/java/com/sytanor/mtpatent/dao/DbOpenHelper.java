/*
 * Owns the app's local SQLite database, created once per process and shared. getInstance builds
 * the helper from the application context. SQLiteOpenHelper calls onCreate the first time the file
 * is opened, and onCreate creates the message table with the column names MessageDao defines.
 */
package com.sytanor.mtpatent.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库（单例）：保存推送消息的 "messgae" 表，由 MessageDao 读写。
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "mtpatent.db";
	/**
	 * onCreate runs only for a new file. Existing installs keep their schema unless this number
	 * rises, which makes the helper call onUpgrade.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * Kept for the process lifetime; because it holds the application context, it does not keep an
	 * activity alive.
	 */
	private static DbOpenHelper instance;

	/**
	 * The message id is the primary key, so a second row with the same id is rejected. Every
	 * column is TEXT.
	 */
	private static final String MESSAGE_TABLE_CREATE = "CREATE TABLE " + MessageDao.TABLE_NAME + " ("
			+ MessageDao.COLUMN_MSG_ID + " TEXT PRIMARY KEY, "
			+ MessageDao.COLUMN_MSG_TIME + " TEXT, "
			+ MessageDao.COLUMN_MSG_CONTENT + " TEXT, "
			+ MessageDao.COLUMN_MSG_STATUS + " TEXT, "
			+ MessageDao.COLUMN_MSG_TITLE + " TEXT)";

	private DbOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * synchronized so that two threads calling at the same moment still share one helper.
	 */
	public static synchronized DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(MESSAGE_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
