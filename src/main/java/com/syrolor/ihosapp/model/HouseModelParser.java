/*
 * Builds a HouseModel from a JSON object of listing fields. The house type is read first because
 * the HouseModel constructor needs it. The guid, rent type, inner and record codes, location
 * fields, live time, title and description are read with getString outside any catch, so a missing
 * key among them makes the whole call throw JSONException. Most other fields sit in their own try
 * block, where a missing key, an unknown enum name or non-numeric text only skips that one setter
 * and leaves the model's own value. Decimal fields go through parseDouble, which turns bad text
 * into 0 instead of skipping the setter.
 */
package com.syrolor.ihosapp.model;

import com.syrolor.ihosapp.enums.BuildingType;
import com.syrolor.ihosapp.enums.Fitment;
import com.syrolor.ihosapp.enums.HouseType;
import com.syrolor.ihosapp.enums.LookTime;
import com.syrolor.ihosapp.enums.OfficeLevel;
import com.syrolor.ihosapp.enums.OfficeType;
import com.syrolor.ihosapp.enums.Payment;
import com.syrolor.ihosapp.enums.PriceUnit;
import com.syrolor.ihosapp.enums.PropertyRight;
import com.syrolor.ihosapp.enums.PropertyType;
import com.syrolor.ihosapp.enums.RentType;
import com.syrolor.ihosapp.enums.ShopBusiness;
import com.syrolor.ihosapp.enums.ShopFacadeType;
import com.syrolor.ihosapp.enums.ShopState;
import com.syrolor.ihosapp.enums.ShopType;
import com.syrolor.ihosapp.enums.SplitType;
import com.syrolor.ihosapp.enums.Toward;
import com.syrolor.ihosapp.enums.UnionRentSex;
import com.syrolor.ihosapp.enums.UnionRentType;
import com.syrolor.ihosapp.enums.VillaHallType;
import com.syrolor.ihosapp.enums.VillaType;
import com.syrolor.ihosapp.util.StringUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseModelParser {

	/**
	 * Trims the text and maps the full-width and ideographic full stops to '.', so " 12。5 "
	 * becomes 12.5. Null or unparsable input returns 0 rather than throwing, so callers always get
	 * a number.
	 */
	private double parseDouble(String input){
		double result = 0;
		if(input != null){
			String s = input.trim().replaceAll("．|。", ".");
			try{
				result = Double.parseDouble(s);
			}catch(Exception e){
				
			}
		}
		return result;
	}
	
	public HouseModel parseFromJson(JSONObject houseJson) throws JSONException{
		String houseTypeString = houseJson.getString("houseType");
		// valueOf is not caught here, so a house type that names no HouseType constant ends
		// parsing with IllegalArgumentException before any other field is read.
		HouseType houseType = HouseType.valueOf(houseTypeString);
		HouseModel houseModel = new HouseModel(houseType);
		
		houseModel.setGuid(houseJson.getString("guid"));

		// The rentType key must exist or getString throws; an empty value falls back to WHOLE, and
		// only a non-empty one goes to RentType.parse.
		String rentTypeParam = houseJson.getString("rentType");
		RentType rentType = RentType.WHOLE;
		if(StringUtils.isNotEmpty(rentTypeParam)){
			rentType = RentType.parse(rentTypeParam);
		}
		houseModel.setRentType(rentType);
		// The union sub-fields are read only for UNION rent, so other rent types may omit both
		// keys. For UNION both keys must exist, and empty values default to MASTER and NONE.
		if(rentType == RentType.UNION){
			String unionRentTypeParam = houseJson.getString("unionRentType");
			UnionRentType unionRentType = UnionRentType.MASTER;
			if(StringUtils.isNotEmpty(unionRentTypeParam)){
				unionRentType = UnionRentType.parse(unionRentTypeParam);
			}
			houseModel.setUnionRentType(unionRentType);
			
			//rent sex
			String unionRentSexParam = houseJson.getString("unionRentSex");
			UnionRentSex unionRentSex = UnionRentSex.NONE;
			if(StringUtils.isNotEmpty(unionRentSexParam)){
				unionRentSex = UnionRentSex.parse(unionRentSexParam);
			}
			houseModel.setUnionRentSex(unionRentSex);
		}
		houseModel.setInnerCode(houseJson.getString("innerCode"));
		houseModel.setRecordCode(houseJson.getString("recordCode"));

		// Empty plate and town values are skipped so the model keeps its existing value, whereas
		// community and address below are set even when empty.
		String plateGuid =  houseJson.getString("plateGuid");
		if(StringUtils.isNotEmpty(plateGuid)){
			houseModel.setPlateGuid(plateGuid);
		}
		
		String plateName = houseJson.getString("plateName");
		if(StringUtils.isNotEmpty(plateName)){
			houseModel.setPlateName(plateName);
		}
		String townGuid =  houseJson.getString("townGuid");
		if(StringUtils.isNotEmpty(townGuid)){
			houseModel.setTownGuid(townGuid);
		}
		String townName = houseJson.getString("townName");
		if(StringUtils.isNotEmpty(townName)){
			houseModel.setTownName(townName);
		}
		String communityGuid = houseJson.getString("communityGuid");
		houseModel.setCommunityGuid(communityGuid);
		
		String communityName = houseJson.getString("communityName");
		houseModel.setCommunityName(communityName);
		
		String address = houseJson.getString("address");
		houseModel.setAddress(address);

		
		// From here on, each enum field has its own try block, so a missing key or an unknown
		// constant name skips just that field and parsing goes on with the next one.
		try{
			String propertyTypeStr = houseJson.getString("propertyType");
			PropertyType propertyType = PropertyType.valueOf(propertyTypeStr);
			houseModel.setPropertyType(propertyType);
		}catch(Exception e){
			
		}
		
		//property right
		try{
			String propertyRightStr = houseJson.getString("propertyRight");
			PropertyRight propertyRight = PropertyRight.valueOf(propertyRightStr);
			if(propertyRight != null){
				houseModel.setPropertyRight(propertyRight);
			}
		}catch(Exception e){
			
		}
		
		//building type
		try{
			String buildingTypeStr = houseJson.getString("buildingType");
			BuildingType buildingType = BuildingType.valueOf(buildingTypeStr);
			if(buildingTypeStr != null ){
				houseModel.setBuildingType(buildingType);
			}
		}catch(Exception e){
			
		}
		
		//villa type
		try{
			String villaTypeStr = houseJson.getString("villaType");
			VillaType villaType  = VillaType.valueOf(villaTypeStr);
			if(villaType != null){
				houseModel.setVillaType(villaType);
			}
		}catch(Exception e){
			
		}
		
		//villa hall type
		try{
			String villaHallTypeStr = houseJson.getString("villaHallType");
			VillaHallType villaHallType  = VillaHallType.valueOf(villaHallTypeStr);
			if(villaHallType != null){
				houseModel.setVillaHallType(villaHallType);
			}
		}catch(Exception e){
			
		}
		
		//office type
		try{
			String officeTypeStr = houseJson.getString("officeType");
			OfficeType officeType  = OfficeType.valueOf(officeTypeStr);
			if(officeType != null){
				houseModel.setOfficeType(officeType);
			}
		}catch(Exception e){
			
		}
		
		//office level
		try{
			String officeLevelStr = houseJson.getString("officeLevel");
			OfficeLevel officeLevel  = OfficeLevel.valueOf(officeLevelStr);
			if(officeLevel != null){
				houseModel.setOfficeLevel(officeLevel);
			}
		}catch(Exception e){
			
		}
		
		//shop type
		try{
			String shopTypeStr = houseJson.getString("shopType");
			ShopType shopType  = ShopType.valueOf(shopTypeStr);
			if(shopType != null){
				houseModel.setShopType(shopType);
			}
		}catch(Exception e){
			
		}
		//shop Façade type
		try{
			String shopFacadeTypeStr = houseJson.getString("shopFacadeType");
			ShopFacadeType shopFacadeType  = ShopFacadeType.valueOf(shopFacadeTypeStr);
			if(shopFacadeType != null){
				houseModel.setShopFacadeType(shopFacadeType);
			}
		}catch(Exception e){
			
		}
		//shop state
		try{
			String shopStateStr = houseJson.getString("shopState");
			ShopState shopStat  = ShopState.valueOf(shopStateStr);
			if(shopStat != null){
				houseModel.setShopState(shopStat);
			}
		}catch(Exception e){
			
		}
		//current Business
		try{
			String currentBusinessStr = houseJson.getString("currentBusiness");
			ShopBusiness curShopBusiness = ShopBusiness.valueOf(currentBusinessStr);
			if(curShopBusiness != null){
				houseModel.setCurrentBusiness(curShopBusiness);
			}
		}catch(Exception e){
		}
		//target business
		try{
			// One unknown name throws out of the loop before setTargetBusinessList is reached, so
			// the list is all or nothing: two valid names followed by one unknown name leave the
			// target list unset.
			JSONArray currentBusinessParams = houseJson.getJSONArray("targetBusiness");
			List<ShopBusiness> targetBusiness = new LinkedList<ShopBusiness>();
			if(currentBusinessParams != null){
				for(int i = 0;i < currentBusinessParams.length();i++){
					targetBusiness.add( ShopBusiness.valueOf(currentBusinessParams.get(i).toString()));
				}
			}
			houseModel.setTargetBusinessList(targetBusiness);
		}catch(Exception e){
		}
		
		try{
			// Integer.parseInt does not trim, so " 3", "3.0" or an empty string throws and the
			// room count is left unset. The counts and floors below behave the same way, unlike
			// the decimal fields.
			houseModel.setRoom(Integer.parseInt(houseJson.getString("room")));
		}catch(Exception e){
			
		}
		
		try{
			houseModel.setHall(Integer.parseInt(houseJson.getString("hall")));
		}catch(Exception e){ }
		
		try{
			houseModel.setKitchen(Integer.parseInt(houseJson.getString("kitchen")));
		}catch(Exception e){}
		
		
		try{
			houseModel.setToilet(Integer.parseInt(houseJson.getString("toilet")));
		}catch(Exception e){ }
		
		try{
			houseModel.setBalcony(Integer.parseInt(houseJson.getString("balcony")));
		}catch(Exception e){}
		
		try{
			houseModel.setCurrentFloor(Integer.parseInt(houseJson.getString("currentFloor")));
		}catch(Exception e){}
		
		
		try{
			houseModel.setTotalFloor(Integer.parseInt(houseJson.getString("totalFloor")));
		}catch(Exception e){}
		
		
		try{
			houseModel.setBuildYear(Integer.parseInt(houseJson.getString("buildYear")));
		}catch(Exception e){ }
		
		try{
			// parseDouble never throws on bad text, so an unparsable area is stored as 0. Only a
			// missing key skips this setter.
			houseModel.setBuildArea(parseDouble(houseJson.getString("buildArea")));
		}catch(Exception e){}
		
		try{
			houseModel.setLiveArea(parseDouble(houseJson.getString("liveArea")));
		}catch(Exception e){}
		try{
			houseModel.setUnderGroundArea(parseDouble(houseJson.getString("underGroundArea")));
		}catch(Exception e){}
		try{
			houseModel.setGardenArea(parseDouble(houseJson.getString("gardenArea")));
		}catch(Exception e){}
		
		try{
			houseModel.setPrice(parseDouble(houseJson.getString("price")));
		}catch(Exception e){}
		//Price unit
		try{
			String priceUnitStr = houseJson.getString("priceUnit");
			PriceUnit priceUnit = PriceUnit.valueOf(priceUnitStr);
			if(priceUnit != null){
				houseModel.setPriceUnit(priceUnit);
			}
		}catch(Exception e){
			
		}
		
		try{
			// Only the exact string "true" sets the flag. "TRUE", "1" or an empty string all store
			// false, and a missing key leaves the flag unchanged.
			String hasPropertyPriceStr = houseJson.getString("hasPropertyPrice");
			if("true".equals(hasPropertyPriceStr)){
				houseModel.setHasPropertyPrice(true);
			}else{
				houseModel.setHasPropertyPrice(false);
			}
		}catch(Exception e){
			
		}
		
		//property paytype 
		try{
			String payTypeStr = houseJson.getString("payment");
			Payment payType = Payment.valueOf(payTypeStr);
			houseModel.setPayment(payType);
		}catch(Exception e){
			
		}
		try{
			houseModel.setPropertyPrice(parseDouble(houseJson.getString("propertyPrice")));
		}catch(Exception e){}
		
		
		//property Price unit
		try{
			// Reads the same PriceUnit constants as the main price, but the result is stored in a
			// separate property-price unit field.
			String priceUnitStr = houseJson.getString("propertyPriceUnit");
			PriceUnit priceUnit = PriceUnit.valueOf(priceUnitStr);
			if(priceUnit != null){
				houseModel.setPropertyPriceUnit(priceUnit);
			}
		}catch(Exception e){
			
		}
		
		try{
			// An empty company name is skipped so that any existing value is kept.
			String propertyCompany = houseJson.getString("propertyCompany");
			if(StringUtils.isNotEmpty(propertyCompany)){
				houseModel.setPropertyCompany(propertyCompany);
			}
		}catch(Exception e){}
		
		
		
		//toward
		try{
			String towardStr = houseJson.getString("toward");
			Toward toward = Toward.valueOf(towardStr);
			houseModel.setToward(toward);
		}catch(Exception e){
			
		}
		
		//fitment
		try{
			String fitmentStr = houseJson.getString("fitment");
			Fitment fitment = Fitment.valueOf(fitmentStr);
			houseModel.setFitment(fitment);
		}catch(Exception e){
			
		}
		
		//split type
		try{
			String splitTypeStr = houseJson.getString("splitType");
			SplitType splitType = SplitType.valueOf(splitTypeStr);
			if(splitType != null){
				houseModel.setSplitType(splitType);
			}
		}catch(Exception e){
			
		}
		//look time
		try{
			String lookTimeStr = houseJson.getString("lookTime");
			LookTime lookTime = LookTime.valueOf(lookTimeStr);
			if(lookTime != null){
				houseModel.setLookTime(lookTime);
			}
		}catch(Exception e){ }
		
		
		// liveTime, title and description sit outside any try, so each key must be present. An
		// empty description is read but not stored.
		houseModel.setLiveTime(houseJson.getString("liveTime"));
		houseModel.setTitle(houseJson.getString("title"));
		
		String userDescription = houseJson.getString("description");
		if(StringUtils.isNotEmpty(userDescription)){
			houseModel.setDescription(userDescription);
		}
		
		//facilities
		if(houseJson.has("facilities")){
			JSONArray facilityArray = (JSONArray)houseJson.get("facilities");
			List<String> facilities = new LinkedList<String>();
			for(int i = 0;i < facilityArray.length();i++){
				facilities.add(facilityArray.get(i).toString());
			}
			houseModel.setFacilities(facilities);
			return houseModel;
		}
		return houseModel;
	}
}
