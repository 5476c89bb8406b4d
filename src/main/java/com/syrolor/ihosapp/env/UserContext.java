/*
 * Keeps per-user state in static fields and caches house models and site accounts as JSON files in
 * a per-user workspace directory. getUserWorkspace picks that directory from the application's
 * data-location setting. The store methods write raw JSON there. The get methods read the file
 * back once, parse the object's "data" array through the matching parse method, and keep the
 * result in a static list for later calls. A cache file that fails to read or parse is deleted.
 * initDb opens the writable database held in userDb.
 */
package com.syrolor.ihosapp.env;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.syrolor.ihosapp.db.AiHosDatabaseHelper;
import com.syrolor.ihosapp.enums.HouseType;
import com.syrolor.ihosapp.model.AiHosTask;
import com.syrolor.ihosapp.model.HouseModel;
import com.syrolor.ihosapp.model.HouseModelParser;
import com.syrolor.ihosapp.model.SiteAccountParser;
import com.syrolor.ihosapp.model.SiteAcount;

import java.io.File;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UserContext {
	public static List<AiHosTask> ihosTasks = null;
	public static Date taskLastSyncDate = null;
	public static SQLiteOpenHelper userDbHelper = null;
	public static SQLiteDatabase userDb = null;
	/**
	 * Set only by parseHouseModesFromJson; while it is null, getHouseModelByType tries to load it
	 * from the cache file.
	 */
	public static List<HouseModel> houseModels = null;
	private static String HOUSE_FILE = "house.data";
	public static List<SiteAcount> accounts = null;
	private static String ACCOUNT_FILE = "account.data";
	
	/**
	 * Every caller gets the same private preferences file, so values written through one Context
	 * are visible through any other.
	 */
	public static SharedPreferences getSharedPreferences(Context context){
		return context.getSharedPreferences("iHosPreferences", Context.MODE_PRIVATE);
	}
	
	/**
	 * Location type 2 means external storage under _iHosData/<user name> when storage is mounted.
	 * Type 1, any other value, or unmounted storage falls back to the app-private directory named
	 * after the user, which getDir creates if it is absent.
	 */
	public static File getUserWorkspace(Activity activity)
	{
		AiHosApplication ihosApplication = (AiHosApplication)activity.getApplication();
		getSharedPreferences(activity);
		int preferenceDataLocation = ihosApplication.getDataLocationType();
		File userDir = null;
		if (preferenceDataLocation == 2)
		{
			boolean sdCardExist=Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   
	        if(sdCardExist)   {  
	        	File externalRootDir = Environment.getExternalStorageDirectory();  
	        	userDir = new File(externalRootDir, "_iHosData" + File.separator + ihosApplication.getUserName());  
	        	if (!userDir.exists()){
	        		userDir.mkdirs();  
	        	}
	        }
		}
		// userDir is still null here when type 2 found no mounted storage or the type was not 2.
		if (userDir == null || preferenceDataLocation == 1) {
        	userDir = activity.getDir(ihosApplication.getUserName(), Activity.MODE_PRIVATE);  
        }
		return userDir;
	}
	
	/**
	 * Writes only the file and does not refresh an already loaded houseModels list; call
	 * parseHouseModesFromJson as well if the new data must be visible now. Write failures are
	 * printed and swallowed.
	 */
	public static void storeHouseModels(Activity activity, String json){
		try {
			File file = new File(getUserWorkspace(activity), HOUSE_FILE);
			FileUtils.writeStringToFile(file, json, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
			
	/**
	 * With AppVariables.isDebug set, the file is deleted before the check, so the cache is
	 * normally reported missing.
	 */
	public static boolean hasHouseModelCache(Activity activity){
		File user_house_file = new File(getUserWorkspace(activity), HOUSE_FILE);
		if (AppVariables.isDebug) {
			user_house_file.delete();
		}
		return user_house_file.exists();
	}
	
	/**
	 * Returns a new list of the loaded models whose type equals sHouseType, which is empty if none
	 * match. Returns null when nothing is loaded and the cache file is absent or unreadable.
	 */
	public static List<HouseModel> getHouseModelByType(Activity activity, HouseType sHouseType){
		if (houseModels == null) {
			File file = new File(getUserWorkspace(activity), HOUSE_FILE);
			if (file.exists()) {
				try {
					String json = FileUtils.readFileToString(file, "UTF-8");
					JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
					JSONArray houseArray = (JSONArray) jsonObject.get("data");
					// If reading, the casts or parsing throw, the catch deletes the file and
					// houseModels stays null.
					parseHouseModesFromJson(houseArray);
				} catch (Exception e) {
					// delete not correct cache file
					file.delete();
				}
			}
		}
		
		if (houseModels != null) {
			List<HouseModel> typeModels = new LinkedList<HouseModel>();
			for (HouseModel houseModel : houseModels) {
				if (houseModel.getHouseType() == sHouseType) {
					typeModels.add(houseModel);
				}
			}
			return typeModels;
		} else {
			return null;
		}
	}
	
	/**
	 * Builds the whole list before assigning it, so a JSONException on any element leaves the
	 * previous houseModels as it was. Each element must be a JSON object, or the cast throws
	 * ClassCastException.
	 */
	public static void parseHouseModesFromJson(JSONArray houseArray) throws JSONException{
		HouseModelParser houseModelParser = new HouseModelParser();
		
		List<HouseModel> models = new LinkedList<HouseModel>();
		for (int i = 0; i < houseArray.length(); i++) {
			JSONObject houseJson = (JSONObject)houseArray.get(i);
			HouseModel houseModel = houseModelParser.parseFromJson(houseJson);
			models.add(houseModel);
		}
		houseModels = models;
	}
	
	public static void storeAccount(Activity context, String json){
		try {
			File file = new File(getUserWorkspace(context), ACCOUNT_FILE);
			FileUtils.writeStringToFile(file, json, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean hasAccountCache(Activity context){
		File account_file = new File(getUserWorkspace(context), ACCOUNT_FILE);
		if (AppVariables.isDebug) {
			account_file.delete();
		}
		return account_file.exists();
	}
	
	/**
	 * Uses the same lazy load as getHouseModelByType but returns the whole cached list, or null
	 * when nothing could be loaded.
	 */
	public static List<SiteAcount> getAccount(Activity context){
		if (accounts == null) {
			File file = new File(getUserWorkspace(context), ACCOUNT_FILE);
			if (file.exists()) {
				try {
					String json = FileUtils.readFileToString(file, "UTF-8");
					JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
					JSONArray accountArray = (JSONArray) jsonObject.get("data");
					parseAccountModesFromJson(accountArray);
				} catch (Exception e) {
					// delete not correct cache file
					file.delete();
				}
			}
		}
		return accounts;
	}
	
	public static void parseAccountModesFromJson(JSONArray accountArray) throws JSONException{
		SiteAccountParser accountParser = new SiteAccountParser();
		
		List<SiteAcount> siteAccounts = new LinkedList<SiteAcount>();
		for (int i = 0; i < accountArray.length(); i++) {
			JSONObject accountJson = (JSONObject)accountArray.get(i);
			SiteAcount siteAccount = accountParser.parseFromJson(accountJson);
			siteAccounts.add(siteAccount);
		}
		accounts = siteAccounts;
	}
	
	/**
	 * The database name is fixed to ihosdb. Each call replaces both the static helper and the open
	 * database.
	 */
	public static void initDb(Context context, String userName){
		userDbHelper = new AiHosDatabaseHelper(context, "ihosdb");
		userDb = userDbHelper.getWritableDatabase();
	}
}
