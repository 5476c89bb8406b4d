/*
 * Stand-in for the phone's own call log, SMS and contacts providers, which a Robolectric run does
 * not have: one content provider on an in-memory SQLite database, registered under the system's
 * authorities (call_log, sms, com.android.contacts) and filled by the run through the content
 * resolver. Calls are rows of "calls" (type, number, name, date, duration), messages rows of
 * "sms" (person, address, body, date, type, status), and every contacts URI reads the phone rows
 * of "data" (display_name, data1 = number); a URI that ends in a number reads that row alone.
 */
package com.syrolor.ihosapp.standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

public class DeviceProviders extends ContentProvider {

	private static SQLiteDatabase db;

	/**
	 * Registers the providers, empty, for this run.
	 */
	public static void install() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, type INTEGER, number TEXT, name TEXT, date INTEGER, duration INTEGER)");
		db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, person TEXT, address TEXT, body TEXT, date INTEGER, type INTEGER, status INTEGER DEFAULT -1)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT)");
		for (String authority : new String[] { CallLog.AUTHORITY, "sms", ContactsContract.AUTHORITY }) {
			ProviderInfo info = new ProviderInfo();
			info.authority = authority;
			Robolectric.buildContentProvider(DeviceProviders.class).create(info);
		}
	}

	private static String table(Uri uri) {
		if (CallLog.AUTHORITY.equals(uri.getAuthority()))
			return "calls";
		return "sms".equals(uri.getAuthority()) ? "sms" : "data";
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String last = uri.getLastPathSegment();
		if (last != null && last.matches("\\d+")) {
			selection = "_id = ?";
			selectionArgs = new String[] { last };
		} else if (selectionArgs != null && selectionArgs.length == 0) {
			selectionArgs = null;
		}
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Unlike the system providers, a row number at the end of the URI is ignored here: only
		// the selection picks rows, for update and delete alike.
		return db.update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Gives null for every URI, unlike the system providers, which answer a MIME type for the
		// URIs they serve.
		return null;
	}
}
