/*
 * Stores a record of fowTime, mobile, fowDesc and owner strings identified by guid, and converts
 * it to and from a JSONObject keyed by field names. Equality and hashing use only guid. Two
 * records with the same guid therefore count as one in sets and maps, even if their other fields
 * differ.
 */
package com.syrolor.ihosapp.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PerFollow {

	private String guid;
	private String fowTime;
	private String mobile;
	private String fowDesc;
	private String owner;
	
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public String getFowTime() {
		return fowTime;
	}
	public void setFowTime(String fowTime) {
		this.fowTime = fowTime;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getFowDesc() {
		return fowDesc;
	}
	public void setFowDesc(String fowDesc) {
		this.fowDesc = fowDesc;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	/**
	 * Hash comes from guid alone: 31 plus guid's hash, or 31 when guid is null. This matches
	 * equals, but changing guid while the object is in a hash-based collection makes it unfindable
	 * there.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((guid == null) ? 0 : guid.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PerFollow other = (PerFollow) obj;
		// Two null guids compare equal, so all records without a guid collapse into one in a set.
		if (guid == null) {
			if (other.guid != null)
				return false;
		} else if (!guid.equals(other.guid))
			return false;
		return true;
	}
	/**
	 * Null fields are left out, since put with null removes the key; getStringFromJson turns them
	 * back into null.
	 */
	public JSONObject parseToJson() throws JSONException {
        JSONObject jo = new JSONObject();
        
        jo.put("guid", guid);
        jo.put("fowTime", fowTime);
        jo.put("mobile", mobile);
        jo.put("fowDesc", fowDesc);
        jo.put("owner", owner);
        
        return jo;
	}

	public static PerFollow getFromJsonObject(JSONObject jo) throws JSONException {
        PerFollow perFollow = new PerFollow();

        perFollow.setGuid(getStringFromJson(jo, "guid"));
        perFollow.setFowTime(getStringFromJson(jo, "fowTime"));
        perFollow.setMobile(getStringFromJson(jo, "mobile"));
        perFollow.setFowDesc(getStringFromJson(jo, "fowDesc"));
        perFollow.setOwner(getStringFromJson(jo, "owner"));
        
        return perFollow;
	}

	
	private static String getStringFromJson(JSONObject jo, String name)
			throws JSONException {
		return	jo.has(name) ? jo.getString(name) : null;
	}
}
