/*
 * Holds one house's fields: the setters fill it, and only a few fields have getters. Nothing here
 * checks one field against another, so an unset number reads as 0 and unset text or an unset enum
 * reads as null.
 */
package com.syrolor.ihosapp.model;

import com.syrolor.ihosapp.enums.*;

import java.util.List;

/**
 * A house of the agent's, as the back-end sends it (see HouseModelParser).
 */
public class HouseModel {

	/**
	 * Set only by the constructor and with no setter, so a house of another type needs a new
	 * instance.
	 */
	private HouseType houseType;
	/**
	 * The house's own id; each of plateGuid, townGuid and communityGuid pairs with a name that has
	 * its own setter, and nothing keeps the two in step.
	 */
	private String guid;
	private RentType rentType;
	private UnionRentType unionRentType;
	private UnionRentSex unionRentSex;
	/**
	 * innerCode and recordCode are kept as the text given; nothing here parses or checks them.
	 */
	private String innerCode;
	private String recordCode;
	private String plateGuid;
	private String plateName;
	private String townGuid;
	private String townName;
	private String communityGuid;
	private String communityName;
	private String address;
	/**
	 * One of the few fields with a getter, alongside houseType, guid, communityName, room,
	 * buildArea, price and description.
	 */
	private PropertyType propertyType;
	private PropertyRight propertyRight;
	/**
	 * Fields that are never set for this house stay null; nothing here ties them to houseType.
	 */
	private BuildingType buildingType;
	private VillaType villaType;
	private VillaHallType villaHallType;
	private OfficeType officeType;
	private OfficeLevel officeLevel;
	private ShopType shopType;
	private ShopFacadeType shopFacadeType;
	private ShopState shopState;
	private ShopBusiness currentBusiness;
	/**
	 * The setter keeps the caller's list, not a copy, so later changes to that list show here;
	 * facilities works the same way.
	 */
	private List<ShopBusiness> targetBusinessList;
	/**
	 * room, hall, kitchen, toilet and balcony are counts that default to 0, so an unset count
	 * cannot be told from none.
	 */
	private int room;
	private int hall;
	private int kitchen;
	private int toilet;
	private int balcony;
	/**
	 * There is no check that currentFloor is at most totalFloor, or that either is positive.
	 */
	private int currentFloor;
	private int totalFloor;
	private int buildYear;
	/**
	 * Areas are plain doubles with no unit stored; only buildArea has a getter.
	 */
	private double buildArea;
	private double liveArea;
	private double underGroundArea;
	private double gardenArea;
	/**
	 * price takes its unit from priceUnit, and propertyPrice takes its unit from
	 * propertyPriceUnit; both come from the same PriceUnit enum.
	 */
	private double price;
	private PriceUnit priceUnit;
	private PriceUnit propertyPriceUnit;
	/**
	 * Set apart from propertyPrice, so nothing here prevents a false flag with a non-zero price,
	 * or the reverse.
	 */
	private boolean hasPropertyPrice;
	private Payment payment;
	private double propertyPrice;
	private String propertyCompany;
	private Toward toward;
	private Fitment fitment;
	private SplitType splitType;
	private LookTime lookTime;
	/**
	 * liveTime is free text, unlike lookTime, which is an enum.
	 */
	private String liveTime;
	private String title;
	private String description;
	/**
	 * Null until setFacilities runs; there is no getter here.
	 */
	private List<String> facilities;

	/**
	 * The only constructor, so every house starts with its type; all other fields start at their
	 * defaults.
	 */
	public HouseModel(HouseType houseType) {
		this.houseType = houseType;
	}

	public HouseType getHouseType() {
		return houseType;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setRentType(RentType rentType) {
		this.rentType = rentType;
	}

	public void setUnionRentType(UnionRentType unionRentType) {
		this.unionRentType = unionRentType;
	}

	public void setUnionRentSex(UnionRentSex unionRentSex) {
		this.unionRentSex = unionRentSex;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public void setRecordCode(String recordCode) {
		this.recordCode = recordCode;
	}

	public void setPlateGuid(String plateGuid) {
		this.plateGuid = plateGuid;
	}

	public void setPlateName(String plateName) {
		this.plateName = plateName;
	}

	public void setTownGuid(String townGuid) {
		this.townGuid = townGuid;
	}

	public void setTownName(String townName) {
		this.townName = townName;
	}

	public void setCommunityGuid(String communityGuid) {
		this.communityGuid = communityGuid;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public PropertyType getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(PropertyType propertyType) {
		this.propertyType = propertyType;
	}

	public void setPropertyRight(PropertyRight propertyRight) {
		this.propertyRight = propertyRight;
	}

	public void setBuildingType(BuildingType buildingType) {
		this.buildingType = buildingType;
	}

	public void setVillaType(VillaType villaType) {
		this.villaType = villaType;
	}

	public void setVillaHallType(VillaHallType villaHallType) {
		this.villaHallType = villaHallType;
	}

	public void setOfficeType(OfficeType officeType) {
		this.officeType = officeType;
	}

	public void setOfficeLevel(OfficeLevel officeLevel) {
		this.officeLevel = officeLevel;
	}

	public void setShopType(ShopType shopType) {
		this.shopType = shopType;
	}

	public void setShopFacadeType(ShopFacadeType shopFacadeType) {
		this.shopFacadeType = shopFacadeType;
	}

	public void setShopState(ShopState shopState) {
		this.shopState = shopState;
	}

	public void setCurrentBusiness(ShopBusiness currentBusiness) {
		this.currentBusiness = currentBusiness;
	}

	public void setTargetBusinessList(List<ShopBusiness> targetBusinessList) {
		this.targetBusinessList = targetBusinessList;
	}

	public int getRoom() {
		return room;
	}

	public void setRoom(int room) {
		this.room = room;
	}

	public void setHall(int hall) {
		this.hall = hall;
	}

	public void setKitchen(int kitchen) {
		this.kitchen = kitchen;
	}

	public void setToilet(int toilet) {
		this.toilet = toilet;
	}

	public void setBalcony(int balcony) {
		this.balcony = balcony;
	}

	public void setCurrentFloor(int currentFloor) {
		this.currentFloor = currentFloor;
	}

	public void setTotalFloor(int totalFloor) {
		this.totalFloor = totalFloor;
	}

	public void setBuildYear(int buildYear) {
		this.buildYear = buildYear;
	}

	public double getBuildArea() {
		return buildArea;
	}

	public void setBuildArea(double buildArea) {
		this.buildArea = buildArea;
	}

	public void setLiveArea(double liveArea) {
		this.liveArea = liveArea;
	}

	public void setUnderGroundArea(double underGroundArea) {
		this.underGroundArea = underGroundArea;
	}

	public void setGardenArea(double gardenArea) {
		this.gardenArea = gardenArea;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setPriceUnit(PriceUnit priceUnit) {
		this.priceUnit = priceUnit;
	}

	public void setPropertyPriceUnit(PriceUnit propertyPriceUnit) {
		this.propertyPriceUnit = propertyPriceUnit;
	}

	public void setHasPropertyPrice(boolean hasPropertyPrice) {
		this.hasPropertyPrice = hasPropertyPrice;
	}

	public void setPayment(Payment payment) {
		this.payment = payment;
	}

	public void setPropertyPrice(double propertyPrice) {
		this.propertyPrice = propertyPrice;
	}

	public void setPropertyCompany(String propertyCompany) {
		this.propertyCompany = propertyCompany;
	}

	public void setToward(Toward toward) {
		this.toward = toward;
	}

	public void setFitment(Fitment fitment) {
		this.fitment = fitment;
	}

	public void setSplitType(SplitType splitType) {
		this.splitType = splitType;
	}

	public void setLookTime(LookTime lookTime) {
		this.lookTime = lookTime;
	}

	public void setLiveTime(String liveTime) {
		this.liveTime = liveTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFacilities(List<String> facilities) {
		this.facilities = facilities;
	}
}
