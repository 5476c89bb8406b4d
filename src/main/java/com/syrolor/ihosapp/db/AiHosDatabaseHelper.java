/*
 * Creates and upgrades the local SQLite schema through SQLiteOpenHelper. Constructing the helper
 * fills a static list of per-version SQL batches. Android then calls onCreate on a fresh database,
 * which runs batch 0, or calls onUpgrade when the stored version is below DB_VERSION, which runs
 * the batches between the two versions in order. Both callbacks read the shared list, so init must
 * run before any database is opened.
 */
package com.syrolor.ihosapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedList;
import java.util.List;

public class AiHosDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Raising this number makes onUpgrade run on databases already created at a lower version.
	 */
	private static final int DB_VERSION = 1;
	/**
	 * Static and filled by the first construction only, so index 0 holds the create statements.
	 */
	private static List<List<String>> dbSqls = new LinkedList<List<String>>();
	
	/**
	 * Builds the statements on every construction but stores them only while the list is empty, so
	 * later helpers reuse the first batch.
	 */
	private void init(){
		List<String> initSqls = new LinkedList<String>();
		
		StringBuilder person = new StringBuilder();
		person.append("CREATE TABLE person(guid VARCHAR(32) PRIMARY KEY")
			.append(" ,need_type INTEGER ")
			.append(" ,user_call VARCHAR(20) ")
			.append(" ,mobile VARCHAR(20) ")
			.append(" ,email VARCHAR(20) ")
			.append(" ,sex INTEGER ")
			.append(" ,property_type INTEGER")
			.append(" ,town_code VARCHAR(20)")
			.append(" ,town_name VARCHAR(20)")
			.append(" ,plate_code VARCHAR(20)")
			.append(" ,plate_name VARCHAR(20)")
			.append(" ,fitment INTEGER")
			.append(" ,total_floor INTEGER")
			.append(" ,cur_floor INTEGER")
			.append(" ,room_num INTEGER")
			.append(" ,hall_num INTEGER")
			.append(" ,min_price DOUBLE")
			.append(" ,max_price DOUBLE")
			.append(" ,min_area DOUBLE")
			.append(" ,max_area DOUBLE")
			.append(" ,remark VARCHAR(100)")
			.append(" ,sincerity_level INTEGER")
			.append(" ,owner VARCHAR(50)")
			.append(" ,add_time VARCHAR(30)")
			
			.append(" ,last_visit_time VARCHAR(30)")
			.append(" ,sc_plan_time VARCHAR(30)")
			.append(" ,sc_do_time VARCHAR(30)")
			.append(" ,sc_thing VARCHAR(30)")
			.append(" ,important_level INTEGER")
			.append(",stat INTEGER ")
			.append(",etag INTEGER );");
		initSqls.add(person.toString());
		
		StringBuilder perflow = new StringBuilder();
		perflow.append("CREATE TABLE perfllow(guid VARCHAR(32) PRIMARY KEY")
		.append(" ,fow_time VARCHAR(20) ")
		.append(" ,mobile VARCHAR(20) ")
		.append(" ,fow_desc VARCHAR(200)")
		.append(",owner VARCHAR(30));");
		
		initSqls.add(perflow.toString());
		
		if (dbSqls.isEmpty())
			dbSqls.add(initSqls);
	}
	
	public AiHosDatabaseHelper(Context ctx, String name) {
		super(ctx, name, null, DB_VERSION);
		init();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs the person table create first, then the perfllow table create.
		List<String> initSqls = dbSqls.get(0);
		for (String sql : initSqls) {
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Index i holds the statements that take version i to i+1, so upgrading from 1 to 3 runs
		// the lists at indexes 1 and 2, in that order.
		for(int i=oldVersion; i < newVersion; i++){
			List<String> curVerUpdsqls = dbSqls.get(i);
			for(String sql : curVerUpdsqls){
				db.execSQL(sql);
			}
		}
	}

}
