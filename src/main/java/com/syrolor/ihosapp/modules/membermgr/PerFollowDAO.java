/*
 * Stores, changes, deletes and reads customer follow-up records in the "perfllow" table of the
 * local "ihosdb" SQLite database. Each method opens its own helper and connection and closes the
 * connection before returning, so calls share no state and need no order. Saving stamps the record
 * with the application's current user name as owner. Updates of the phone number and description
 * are limited to that user's rows, while saving and deleting match on guid alone. Both queries
 * filter by the given owner, return rows newest first by fow_time, and build their PerFollow
 * objects through one shared cursor-mapping method.
 */
package com.syrolor.ihosapp.modules.membermgr;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrolor.ihosapp.db.AiHosDatabaseHelper;
import com.syrolor.ihosapp.env.AiHosApplication;
import com.syrolor.ihosapp.model.PerFollow;
import com.syrolor.ihosapp.util.Guid;
import com.syrolor.ihosapp.util.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class PerFollowDAO {

	/**
	 * 保存客户跟进记录 forceAdd 强制新增记录
	 */
	public static boolean saveCusFollow(Activity context, PerFollow fow, boolean forceAdd) {
		boolean result = true;
		ContentValues values = new ContentValues();
		values.put("mobile", fow.getMobile());
		values.put("fow_time", fow.getFowTime());

		values.put("fow_desc", fow.getFowDesc());
		// A record is inserted when it has no guid yet or when forceAdd is set; with forceAdd a
		// record keeps the guid it has, as a follow-up recovered from the cloud does.
		boolean isAdd = StringUtils.isEmpty(fow.getGuid()) || forceAdd;

		AiHosApplication aiHosApp = (AiHosApplication) context.getApplication();
		AiHosDatabaseHelper dbHelper = new AiHosDatabaseHelper(context, "ihosdb");
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// owner goes into the values for insert and update alike, so an update also reassigns the
		// row to the current user.
		values.put("owner", aiHosApp.getUserName());
		// The caller's object is changed in place: owner becomes the current user, and on insert
		// a record without a guid takes a new one.
		fow.setOwner(aiHosApp.getUserName());
		if (isAdd) {
			if (StringUtils.isEmpty(fow.getGuid()))
				fow.setGuid(Guid.newGuid());
			values.put("guid", fow.getGuid());
			db.insert("perfllow", null, values);
		} else {
			// The update matches on guid alone, not owner, and rewrites mobile, fow_time, fow_desc
			// and owner. When no row has this guid nothing is written, and the method still
			// returns true.
			db.update("perfllow", values, "guid =  ? ", new String[] { fow.getGuid() });
		}

		db.close();
		return result;
	}

	/**
	 * 更新客户跟进记录中的手机号
	 */

	public static boolean updateCusPhone(Activity context, String oldPhone, String newPhone) {
		boolean result = true;
		ContentValues values = new ContentValues();
		values.put("mobile", newPhone);
		AiHosApplication aiHosApp = (AiHosApplication) context.getApplication();
		AiHosDatabaseHelper dbHelper = new AiHosDatabaseHelper(context, "ihosdb");
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.update("perfllow", values, "owner =  ?  AND mobile =  ? ", new String[] { aiHosApp.getUserName(), oldPhone });

		db.close();
		return result;
	}

	/**
	 * 更新客户跟进记录内容
	 */

	public static boolean updatePerFollow(Activity context, String guid, String flowThing) {
		boolean result = true;
		ContentValues values = new ContentValues();
		values.put("fow_desc", flowThing);

		AiHosApplication aiHosApp = (AiHosApplication) context.getApplication();
		AiHosDatabaseHelper dbHelper = new AiHosDatabaseHelper(context, "ihosdb");
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.update("perfllow", values, "owner =  ?  AND guid =  ? ", new String[] { aiHosApp.getUserName(), guid });

		db.close();
		return result;
	}

	/**
	 * 根据guid删除客户跟进记录
	 */
	public static boolean deleteCusFollow(Activity context, String guid) {
		boolean result = true;

		AiHosDatabaseHelper dbHelper = new AiHosDatabaseHelper(context, "ihosdb");
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		db.delete("perfllow", "guid =  ? ", new String[] { guid });

		db.close();
		return result;

	}

	/**
	 * 查询指定用户的全部客户跟进记录
	 */
	public static List<PerFollow> queryAllCusFollow(Activity context, String owner) {
		Cursor cursor = null;
		AiHosDatabaseHelper dbHelper = new AiHosDatabaseHelper(context, "ihosdb");
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<PerFollow> perFollows = new LinkedList<PerFollow>();
		try {
			List<String> conditionList = new LinkedList<String>();
			List<String> values = new LinkedList<String>();

			conditionList.add("owner =  ? ");
			// String.valueOf turns a null owner into the text "null", so the bind argument is
			// never null; a null owner then matches only rows whose owner is that text.
			values.add(String.valueOf(owner));

			String groupBy = null;
			String having = null;
			String orderBy = "fow_time DESC ";

			// An empty limit adds no LIMIT clause, so every matching row is returned.
			String limit = "";
			cursor = db.query(false, "perfllow", null, StringUtils.join(conditionList, " and "), values.toArray(new String[] {}), groupBy, having, orderBy, limit);
			perFollows = getCusFollowFromCursor(cursor);
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return perFollows;
	}

	/**
	 * Walks the cursor from its first row until it is past the last, building one PerFollow per
	 * row from the guid, fow_time, mobile, fow_desc and owner columns; an empty cursor gives an
	 * empty list. The cursor is left open for the caller to close.
	 */
	private static List<PerFollow> getCusFollowFromCursor(Cursor cursor) {
		List<PerFollow> perFollows = new LinkedList<PerFollow>();

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			PerFollow per = new PerFollow();
			int index = cursor.getColumnIndex("guid");
			per.setGuid(cursor.getString(index));

			index = cursor.getColumnIndex("fow_time");
			per.setFowTime(cursor.getString(index));

			index = cursor.getColumnIndex("mobile");
			per.setMobile(cursor.getString(index));

			index = cursor.getColumnIndex("fow_desc");
			per.setFowDesc(cursor.getString(index));

			index = cursor.getColumnIndex("owner");
			per.setOwner(cursor.getString(index));

			perFollows.add(per);
			cursor.moveToNext();
		}

		return perFollows;
	}

	/**
	 * 查询客户跟进记录，通过手机号查询
	 */
	public static List<PerFollow> queryCusFollowByMobile(Activity context, String owner, String mobile) {
		Cursor cursor = null;
		AiHosDatabaseHelper dbHelper = new AiHosDatabaseHelper(context, "ihosdb");
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<PerFollow> perFollows = new LinkedList<PerFollow>();
		try {
			List<String> conditionList = new LinkedList<String>();
			List<String> values = new LinkedList<String>();

			conditionList.add("owner =  ? ");
			values.add(String.valueOf(owner));

			conditionList.add("mobile =  ? ");
			values.add(String.valueOf(mobile));

			String groupBy = null;
			String having = null;
			String orderBy = "fow_time DESC ";

			String limit = "";
			// The two conditions join to "owner =  ?  and mobile =  ? ", bound in the order values
			// were added: owner first, then mobile.
			cursor = db.query(false, "perfllow", null, StringUtils.join(conditionList, " and "), values.toArray(new String[] {}), groupBy, having, orderBy, limit);

			perFollows = getCusFollowFromCursor(cursor);

		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return perFollows;
	}
}
