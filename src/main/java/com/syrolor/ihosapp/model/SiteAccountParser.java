/*
 * Builds a SiteAcount from JSON with guid and extra at the top level and credentials in a nested
 * "acount" object. getString throws JSONException for any missing key.
 */
package com.syrolor.ihosapp.model;

import com.syrolor.ihosapp.util.StringUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SiteAccountParser {

	public SiteAcount parseFromJson(JSONObject accountJson) throws JSONException {
        JSONObject account = accountJson.getJSONObject("acount");
        
        SiteAcount sa = new SiteAcount();
        
        sa.setGuid(accountJson.getString("guid"));
        sa.setSiteId(account.getString("siteId"));
        sa.setSiteName(account.getString("siteName"));
        sa.setUsername(account.getString("username"));
        sa.setPassword(account.getString("password"));
        
        String extra = accountJson.getString("extra");
        if (StringUtils.isNotEmpty(extra)) {
        	List<PublishOption> publishOptions = new LinkedList<PublishOption>();
        	
        	// Items with exactly three parts become options: "a:b:c;x:y" yields one (a, b, c).
        	// String.split drops trailing empty parts, so "a:b:" is skipped.
        	String[] items = StringUtils.split(extra, ";");
        	for (String item : items) {
        		String[] parts = item.split(":");
        		if (parts.length == 3) {
        			publishOptions.add(new PublishOption(parts[0], parts[1], parts[2]));
        		}
        	}
        	
        	sa.setPublishOptions(publishOptions);
        }
        

        
        return sa;
	}
}
