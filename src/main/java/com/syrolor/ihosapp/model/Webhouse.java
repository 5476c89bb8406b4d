/*
 * Copies one listing object from the webHouse reply into fields, keeping everything except whType
 * as text.
 */
package com.syrolor.ihosapp.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A listing found on the web (网络房源); ids are zero-padded text that grows with each new listing.
 */
public class Webhouse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Reads as 0 when the reply lacks whType, and callers cannot tell that apart from a real 0.
	 */
	private int whType;
	/**
	 * No getter reads id; AiHosService takes the newest id straight from the reply JSON instead.
	 */
	private String id;
	private String title;
	private String community;
	private String town;
	private String plate;
	/**
	 * price, area and floor stay as the text the back-end sent, so nothing here can fail on their
	 * format.
	 */
	private String price;
	private String area;
	private String floor;
	private String typeunit;
	private String fitment;
	private String propertyTypeGroup;
	private String owner;
	private String phone;

	/**
	 * Reads a listing of the back-end's webHouse call: whType and the text fields under their own names.
	 */
	public Webhouse(JSONObject json) {
		// Uses opt reads, so a missing key never throws: whType becomes 0 and each text field
		// becomes the empty string.
		whType = json.optInt("whType");
		id = json.optString("id");
		title = json.optString("title");
		community = json.optString("community");
		town = json.optString("town");
		plate = json.optString("plate");
		price = json.optString("price");
		area = json.optString("area");
		floor = json.optString("floor");
		typeunit = json.optString("typeunit");
		fitment = json.optString("fitment");
		propertyTypeGroup = json.optString("propertyTypeGroup");
		owner = json.optString("owner");
		phone = json.optString("phone");
	}

	public int getWhType() {
		return whType;
	}

	public String getTitle() {
		return title;
	}

	public String getCommunity() {
		return community;
	}

	public String getTown() {
		return town;
	}

	public String getPlate() {
		return plate;
	}

	public String getPrice() {
		return price;
	}

	public String getArea() {
		return area;
	}

	public String getFloor() {
		return floor;
	}

	public String getTypeunit() {
		return typeunit;
	}

	public String getFitment() {
		return fitment;
	}

	public String getPropertyTypeGroup() {
		return propertyTypeGroup;
	}

	public String getOwner() {
		return owner;
	}

	public String getPhone() {
		return phone;
	}
}
