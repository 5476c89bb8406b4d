/*
 * Stores an account's site, sign-in and publish options, and picks out the options that match a
 * house type.
 */
package com.syrolor.ihosapp.model;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * An account of the agent's on a listing site, with the publish options it offers.
 */
public class SiteAcount implements Serializable {

	private static final long serialVersionUID = 1L;

	private String guid;
	private String siteId;
	private String siteName;
	private String username;
	private String password;
	/**
	 * Null until setPublishOptions runs; the list is kept as given.
	 */
	private List<PublishOption> publishOptions;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPublishOptions(List<PublishOption> publishOptions) {
		this.publishOptions = publishOptions;
	}

	/**
	 * The options for that house type (a HouseType value); -1 gives them all, and an account
	 * without options gives null.
	 */
	public List<PublishOption> getPublishOptions(int houseType) {
		if (publishOptions == null || houseType == -1)
			return publishOptions;
		// Builds a new list on each call, empty when nothing matches; only the all-types case and
		// the no-options case hand back the stored list itself, so a caller that changes that
		// result changes the account.
		List<PublishOption> options = new LinkedList<PublishOption>();
		for (PublishOption option : publishOptions) {
			// Compares text exactly: for houseType 3, an option marked "3" matches, but one marked
			// "03" or " 3" does not.
			if (String.valueOf(houseType).equals(option.getHouseType()))
				options.add(option);
		}
		return options;
	}
}
