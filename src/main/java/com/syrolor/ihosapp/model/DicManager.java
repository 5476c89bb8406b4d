/*
 * Loads a dictionary of towns, plates, communities and companies from one JSON document into
 * static lists and id-keyed maps, and answers lookups by id. Lookups for an unknown id, or made
 * before load has run, return null.
 */
package com.syrolor.ihosapp.model;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DicManager {
	/**
	 * Each list keeps insertion order and duplicates; each map keeps only the last entry seen for
	 * an id.
	 */
	private static List<Town> towns = new LinkedList<Town>();
	private static Map<String, Town> townMap = new HashMap<String, Town>();
	
	private static List<Plate> plates = new LinkedList<Plate>();
	private static Map<String, Plate> plateMap = new HashMap<String, Plate>();
	
	private static List<Company> companies = new LinkedList<Company>();
	private static Map<String, Company> companyMap = new HashMap<String, Company>();
	
	private static List<Community> communities = new LinkedList<Community>();
	private static Map<String, Community> communityMap = new HashMap<String, Community>();
	
	/**
	 * Appends without clearing, so a second call doubles the list entries while map entries are
	 * replaced.
	 */
	public static void load(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// All four arrays are fetched before any loop runs, so if one key is missing nothing
			// at all is loaded.
			JSONArray townArray = jsonObject.getJSONArray("towns");
			JSONArray plateArray = jsonObject.getJSONArray("plates");
			JSONArray communityArray = jsonObject.getJSONArray("communities");
			JSONArray companyArray = jsonObject.getJSONArray("companies");
			
			JSONObject town, plate, community, company;
			String townId, plateId, communityId, companyId;
			Town townObj;
			Plate plateObj;
			Community communityObj;
			Company companyObj;

			for (int i = 0; i < townArray.length(); i++) {
				town = (JSONObject) townArray.get(i);
				townId = town.getString("id");
				townObj = new Town(townId, town.getString("name"));
				towns.add(townObj);
				townMap.put(townId, townObj);
			}

			for (int i = 0; i < plateArray.length(); i++) {
				plate = (JSONObject) plateArray.get(i);
				plateId = plate.getString("id");
				plateObj = new Plate(plateId,  plate.getString("name"),
						plate.getString("townId"));
				plates.add(plateObj);
				plateMap.put(plateId, plateObj);
			}
			
			// Every listed key is required for each community; cityId is not read, so it stays
			// null.
			for (int i = 0; i < communityArray.length(); i++) {
				community = (JSONObject) communityArray.get(i);
				communityId = community.getString("id");
				communityObj = new Community(communityId, community.getString("name"),
						community.getString("address"), community.getString("buildYear"), community.getString("plateId"), community.getString("townId"));
				communities.add(communityObj);
				communityMap.put(communityId, communityObj);
			}
			
			for (int i = 0; i < companyArray.length(); i++) {
				company = (JSONObject) companyArray.get(i);
				companyId = company.getString("id");
				companyObj = new Company(companyId,  company.getString("name"));
				companies.add(companyObj);
				companyMap.put(companyId, companyObj);
			}
		} catch (JSONException e) {
		}
	}
	
	public static Community getCommunity(String communityGuid) {
		return communityMap.get(communityGuid);
	}
	
	public static Plate getPlate(String plateGuid) {
		return plateMap.get(plateGuid);
	}
	
	public static Town getTown(String townId) {
		return townMap.get(townId);
	}
}
