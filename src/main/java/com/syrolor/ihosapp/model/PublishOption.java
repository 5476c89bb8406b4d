/*
 * Holds one publish choice; houseType stays as text, and SiteAcount compares it with a house type
 * number turned into a string.
 */
package com.syrolor.ihosapp.model;

import java.io.Serializable;

/**
 * One "houseType:code:text" item of a site account's extra string.
 */
public class PublishOption implements Serializable {

	private static final long serialVersionUID = 1L;

	private String houseType;
	private String code;
	private String text;

	public PublishOption(String houseType, String code, String text) {
		this.houseType = houseType;
		this.code = code;
		this.text = text;
	}

	public String getHouseType() {
		return houseType;
	}

	public String getCode() {
		return code;
	}

	public String getText() {
		return text;
	}

	/**
	 * Returns only the text, so a list or spinner that shows its items by toString shows the
	 * label.
	 */
	@Override
	public String toString() {
		return text;
	}
}
