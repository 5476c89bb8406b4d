/*
 * Carries the filters of a customer query as plain fields with getters and setters; nothing here
 * builds the query or checks the values against each other.
 */
package com.syrolor.ihosapp.modules.membermgr;

import com.syrolor.ihosapp.enums.NeedType;
import com.syrolor.ihosapp.enums.PropertyType;

/**
 * The filters of a customer query; a new one filters nothing (null, empty or 0 is no filter).
 */
public class MemberQueryCondition {

	/**
	 * guid and owner are strings that start as null.
	 */
	private String guid;
	private String owner;
	private int stat;
	private NeedType needType;
	private PropertyType propertyType;
	/**
	 * Nothing keeps minPrice at or below maxPrice; a caller that sets a minimum of 200 and a
	 * maximum of 100 passes both on as they are.
	 */
	private double minPrice;
	private double maxPrice;
	/**
	 * The area bounds behave like the price bounds: two independent doubles, either of which may
	 * be 0.
	 */
	private double minArea;
	private double maxArea;
	private int roomNum;
	/**
	 * userCall and mobile are text as typed; under the class rule, null and "" both mean no
	 * filter.
	 */
	private String userCall;
	private String mobile;
	/**
	 * orderType has no enum; its numbers are interpreted by whatever builds the query.
	 */
	private int orderType;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public int getStat() {
		return stat;
	}

	public void setStat(int stat) {
		this.stat = stat;
	}

	public NeedType getNeedType() {
		return needType;
	}

	public void setNeedType(NeedType needType) {
		this.needType = needType;
	}

	public PropertyType getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(PropertyType propertyType) {
		this.propertyType = propertyType;
	}

	public double getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(double minPrice) {
		this.minPrice = minPrice;
	}

	public double getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(double maxPrice) {
		this.maxPrice = maxPrice;
	}

	public double getMinArea() {
		return minArea;
	}

	public void setMinArea(double minArea) {
		this.minArea = minArea;
	}

	public double getMaxArea() {
		return maxArea;
	}

	public void setMaxArea(double maxArea) {
		this.maxArea = maxArea;
	}

	public int getRoomNum() {
		return roomNum;
	}

	public void setRoomNum(int roomNum) {
		this.roomNum = roomNum;
	}

	public String getUserCall() {
		return userCall;
	}

	public void setUserCall(String userCall) {
		this.userCall = userCall;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
}
