/*
 * Holds one housing-need record (contact details, location, price, area and floor ranges,
 * follow-up times) and turns it into display labels and JSON. getTypeUnit, getFloorInfo,
 * getPriceInfo and getAreaInfo read the numeric fields and build short Chinese labels. They treat
 * zero as unset, and for price and area any value up to 1 as well. parseToJson writes every field
 * under a key equal to its name, with enums written as their getValue() string. getFromJsonObject
 * reads the same keys back behind has() checks, so missing keys become null or zero.
 */
package com.syrolor.ihosapp.model;

import com.syrolor.ihosapp.enums.Fitment;
import com.syrolor.ihosapp.enums.ImportantLevel;
import com.syrolor.ihosapp.enums.NeedType;
import com.syrolor.ihosapp.enums.PropertyType;
import com.syrolor.ihosapp.enums.SincerityLevel;
import com.syrolor.ihosapp.util.StringUtils;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Member implements Serializable {
    
    /**
     * Fixed serial version; changing it makes earlier serialized Member objects fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1758610043380129133L;
    
    private String guid;
    /**
     * These defaults (ASKBUY, PTZZ, LEVEL1, LOWER, stat and etag 1) apply only to a new Member;
     * getFromJsonObject overwrites every field, so stat and etag become 0 when their keys are
     * absent.
     */
    private NeedType needType = NeedType.ASKBUY;
	private int sex;
	private String userCall;
    private String mobile;
    private String email;
    private PropertyType propertyType = PropertyType.PTZZ;
    private String townCode;
    private String townName;
    private String plateCode;
    private String plateName;
    private Fitment fitment = null;
    /**
     * Zero in either floor field means unknown; getFloorInfo picks its label format by which of
     * the two are non-zero.
     */
    private int totalFloor = 0;
    private int curFloor = 0;
    private int roomNum;
    private int hallNum;
    /**
     * Price and area bounds only appear in labels when above 1, and the price unit depends on
     * needType.
     */
    private double minPrice;
    private double maxPrice;
    private double minArea;
    private double maxArea;
    private String remark;
	private SincerityLevel sincerityLevel = SincerityLevel.LEVEL1;
    private String owner;
    private String addTime;
    private String lastVisitTime;
    private String scDoTime;//沟通的时间点
    private String scPlanTime;//下次沟通的时间点 
    private String scThing;//沟通的业务点
    private ImportantLevel importantLevel = ImportantLevel.LOWER;
    private int stat = 1;
    private int etag = 1;

    public void setGuid(String guid) {
		this.guid = guid;
	}

	/**
	 * Appends each non-zero count with its unit character: 3 rooms and 2 halls give "3室2厅", 0
	 * rooms and 1 hall give "1厅", and both zero give "".
	 */
	public String getTypeUnit() {
    	String typeUnit = "";
    	
    	if (roomNum > 0) {
    		typeUnit += roomNum + "室";
    	}
    	if (hallNum > 0) {
    		typeUnit += hallNum + "厅";
    	}
		
		return typeUnit;
    }
    
    /**
     * Chooses the format by which values are non-zero: curFloor 5 and totalFloor 18 give "5/18层",
     * only totalFloor 18 gives "共18层", only curFloor 5 gives "第5层", and both zero give "".
     * Negative values count as non-zero.
     */
    public String getFloorInfo() {
    	String floorInfo = "";
    	
    	if (curFloor != 0 && totalFloor != 0) {
    		floorInfo = curFloor + "/" + totalFloor + "层";
    	} else if (curFloor == 0 && totalFloor != 0) {
    		floorInfo = "共" + totalFloor + "层";
    	} else if (curFloor != 0 && totalFloor == 0) {
    		floorInfo = "第" + curFloor + "层";
    	}
    	
    	return floorInfo;
    }
    
    public String getPriceInfo() {
    	// At most one decimal and no grouping separators, so 1234.56 prints as "1234.6"; the
    	// decimal mark follows the default locale.
    	NumberFormat formatter = NumberFormat.getInstance();
		formatter.setMaximumFractionDigits(1);
		formatter.setGroupingUsed(false);
		
		List<String> nums = new LinkedList<String>();
		// ASKBUY and ASKRNET show a range, other need types only the minimum; each bound is
		// dropped when not above 1, so a lone number may be the maximum.
		if (getNeedType() == NeedType.ASKBUY || getNeedType() == NeedType.ASKRNET) {
			if (getMinPrice() > 1) {
				nums.add(formatter.format(getMinPrice()));
			}
			if (getMaxPrice() > 1) {
				nums.add(formatter.format(getMaxPrice()));
			}
		} else {
			if (getMinPrice() > 1) {
				nums.add(formatter.format(getMinPrice()));
			}
		}
		
		// ASKBUY with 80 and 120.5 joins to "80-120.5" and then gets "万"; ASKRNET with 3000 and 0
		// gives "3000元/月".
		String priceInfo = StringUtils.join(nums, "-");
		
		// Only ASKBUY and FORSALE use "万"; every other need type, ASKRNET included, gets "元/月".
		String unit = (getNeedType() == NeedType.ASKBUY || getNeedType() == NeedType.FORSALE) ? "万" : "元/月";
		
		// The unit is added only when a number was kept, so with no bound above 1 the result is
		// "".
		if (priceInfo.length() > 0) {
			priceInfo += unit;
		}
		
		return priceInfo;
    }
    
    /**
     * Same bound selection as getPriceInfo but always in "㎡": ASKBUY with 60 and 90 gives
     * "60-90㎡", FORSALE with minArea 88 gives "88㎡", and all bounds at or below 1 give "".
     */
    public String getAreaInfo() {
    	NumberFormat formatter = NumberFormat.getInstance();
		formatter.setMaximumFractionDigits(1);
		formatter.setGroupingUsed(false);
		
		List<String> nums = new LinkedList<String>();
		if (getNeedType() == NeedType.ASKBUY || getNeedType() == NeedType.ASKRNET) {
			if (getMinArea() > 1) {
				nums.add(formatter.format(getMinArea()));
			}
			if (getMaxArea() > 1) {
				nums.add(formatter.format(getMaxArea()));
			}
		} else {
			if (getMinArea() > 1) {
				nums.add(formatter.format(getMinArea()));
			}
		}
		
		String areaInfo = "";
		if (nums.size() > 0) {
			areaInfo = StringUtils.join(nums, "-");
			areaInfo += "㎡";
		}
		
		return areaInfo;
    }

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPropertyType(PropertyType propertyType) {
		this.propertyType = propertyType;
	}

	public void setTownCode(String townCode) {
		this.townCode = townCode;
	}

	public void setTownName(String townName) {
		this.townName = townName;
	}

	public void setPlateCode(String plateCode) {
		this.plateCode = plateCode;
	}

	public void setPlateName(String plateName) {
		this.plateName = plateName;
	}

	public void setRoomNum(int roomNum) {
		this.roomNum = roomNum;
	}

	public void setHallNum(int hallNum) {
		this.hallNum = hallNum;
	}

	public void setMinPrice(double minPrice) {
		this.minPrice = minPrice;
	}

	public void setMaxPrice(double maxPrice) {
		this.maxPrice = maxPrice;
	}

	public void setMinArea(double minArea) {
		this.minArea = minArea;
	}

	public void setMaxArea(double maxArea) {
		this.maxArea = maxArea;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setLastVisitTime(String lastVisitTime) {
		this.lastVisitTime = lastVisitTime;
	}

	public void setStat(int stat) {
		this.stat = stat;
	}

	public void setEtag(int etag) {
		this.etag = etag;
	}

	public void setNeedType(NeedType needType) {
		this.needType = needType;
	}

	public String getGuid() {
		return guid;
	}

	public NeedType getNeedType() {
		return needType;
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

	public String getEmail() {
		return email;
	}

	public PropertyType getPropertyType() {
		return propertyType;
	}

	public String getTownCode() {
		return townCode;
	}

	public String getTownName() {
		return townName;
	}

	public String getPlateCode() {
		return plateCode;
	}

	public String getPlateName() {
		return plateName;
	}

	public int getRoomNum() {
		return roomNum;
	}

	public int getHallNum() {
		return hallNum;
	}

	public double getMinPrice() {
		return minPrice;
	}

	public double getMaxPrice() {
		return maxPrice;
	}

	public double getMinArea() {
		return minArea;
	}

	public double getMaxArea() {
		return maxArea;
	}

	public String getRemark() {
		return remark;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getLastVisitTime() {
		return lastVisitTime;
	}

	public int getStat() {
		return stat;
	}

	public int getEtag() {
		return etag;
	}

	public int getCurFloor() {
		return curFloor;
	}

	public void setCurFloor(int curFloor) {
		this.curFloor = curFloor;
	}

	public ImportantLevel getImportantLevel() {
		return importantLevel;
	}

	public void setImportantLevel(ImportantLevel importantLevel) {
		this.importantLevel = importantLevel;
	}

	public Fitment getFitment() {
		return fitment;
	}

	public void setFitment(Fitment fitment) {
		this.fitment = fitment;
	}

	public int getTotalFloor() {
		return totalFloor;
	}

	public void setTotalFloor(int totalFloor) {
		this.totalFloor = totalFloor;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public SincerityLevel getSincerityLevel() {
		return sincerityLevel;
	}

	public void setSincerityLevel(SincerityLevel sincerityLevel) {
		this.sincerityLevel = sincerityLevel;
	}
	
	/**
	 * needType, propertyType, fitment and sincerityLevel fall back to "" when null. Null strings
	 * drop out of the output, because org.json's put with a null value removes the key.
	 * getFromJsonObject then reads those keys back as null.
	 */
	public JSONObject parseToJson() throws JSONException {
        JSONObject jo = new JSONObject();
        
        jo.put("guid", guid);
        jo.put("needType", (needType != null) ? needType.getValue() : "");
        jo.put("sex", sex);
        jo.put("userCall", userCall);
        jo.put("mobile", mobile);
        jo.put("email", email);
        jo.put("propertyType", (propertyType != null) ? propertyType.getValue() : "");
        jo.put("townCode", townCode);
        jo.put("townName", townName);
        jo.put("plateCode", plateCode);
        jo.put("plateName", plateName);
        jo.put("fitment", (fitment != null) ? fitment.getValue() : "");
        jo.put("totalFloor", totalFloor);
        jo.put("curFloor", curFloor);
        jo.put("roomNum", roomNum);
        jo.put("hallNum", hallNum);
        jo.put("minPrice", minPrice);
        jo.put("maxPrice", maxPrice);
        jo.put("minArea", minArea);
        jo.put("maxArea", maxArea);
        jo.put("remark", StringUtils.trimToEmpty(remark));
        jo.put("sincerityLevel", (sincerityLevel != null) ? sincerityLevel.getValue() : "");
        jo.put("owner", owner);
        jo.put("addTime", addTime);
        jo.put("lastVisitTime", lastVisitTime);
        jo.put("scDoTime", scDoTime);
        jo.put("scPlanTime",scPlanTime );
        jo.put("scThing", StringUtils.trimToEmpty(scThing));
        jo.put("importantLevel", importantLevel.getValue());
        jo.put("stat", stat);
        jo.put("etag", etag);
        
        return jo;
	}

	/**
	 * Inverse of parseToJson: an absent key yields null for strings and 0 for numbers, and each
	 * enum string goes through its type's parse. A present value that cannot be read as a number
	 * makes getInt or getDouble throw JSONException.
	 */
	public static Member getFromJsonObject(JSONObject jo) throws JSONException {
        Member member = new Member();

        member.setGuid(getStringFromJson(jo, "guid"));
        member.setNeedType(NeedType.parse(getStringFromJson(jo, "needType")));
        member.setSex(getIntFromJson(jo, "sex"));
        member.setUserCall(getStringFromJson(jo, "userCall"));
        member.setMobile(getStringFromJson(jo, "mobile"));
        member.setEmail(getStringFromJson(jo, "email"));
        member.setPropertyType(PropertyType.parse(getStringFromJson(jo, "propertyType")));
        member.setTownCode(getStringFromJson(jo, "townCode"));
        member.setTownName(getStringFromJson(jo, "townName"));
        member.setPlateCode(getStringFromJson(jo, "plateCode"));
        member.setPlateName(getStringFromJson(jo, "plateName"));
        member.setFitment(Fitment.parse(getStringFromJson(jo, "fitment")));
        member.setTotalFloor(getIntFromJson(jo, "totalFloor"));
        member.setCurFloor(getIntFromJson(jo, "curFloor"));
        member.setRoomNum(getIntFromJson(jo, "roomNum"));
        member.setHallNum(getIntFromJson(jo, "hallNum"));
        // Doubles follow the same absent-means-zero rule as getIntFromJson, written inline.
        member.setMinPrice(jo.has("minPrice") ? jo.getDouble("minPrice") : 0);
        member.setMaxPrice(jo.has("maxPrice") ? jo.getDouble("maxPrice") : 0);
        member.setMinArea(jo.has("minArea") ? jo.getDouble("minArea") : 0);
        member.setMaxArea(jo.has("maxArea") ? jo.getDouble("maxArea") : 0);
        member.setRemark(StringUtils.trimToEmpty(getStringFromJson(jo, "remark")));
        member.setSincerityLevel(SincerityLevel.parse(getStringFromJson(jo, "sincerityLevel")));
        member.setOwner(getStringFromJson(jo, "owner"));
        member.setAddTime(getStringFromJson(jo, "addTime"));
        member.setLastVisitTime(getStringFromJson(jo, "lastVisitTime"));
        member.setScDoTime(getStringFromJson(jo, "scDoTime"));
        member.setScPlanTime(getStringFromJson(jo, "scPlanTime"));
        member.setScThing(getStringFromJson(jo, "scThing"));
        member.setImportantLevel(ImportantLevel.parse(getStringFromJson(jo, "importantLevel")));
        member.setStat(getIntFromJson(jo, "stat"));
        member.setEtag(getIntFromJson(jo, "etag"));
        
        return member;
	}

	/**
	 * A missing key and an explicit zero look the same to callers.
	 */
	private static int getIntFromJson(JSONObject jo, String name)
			throws JSONException {
		return	jo.has(name) ? jo.getInt(name) : 0;
	}

	/**
	 * Null for a missing key matches parseToJson, which leaves null strings out.
	 */
	private static String getStringFromJson(JSONObject jo, String name)
			throws JSONException {
		return	jo.has(name) ? jo.getString(name) : null;
	}

	public String getScPlanTime() {
		return scPlanTime;
	}

	public void setScPlanTime(String scPlanTime) {
		this.scPlanTime = scPlanTime;
	}

	public String getScDoTime() {
		return scDoTime;
	}

	public void setScDoTime(String scDoTime) {
		this.scDoTime = scDoTime;
	}

	public String getScThing() {
		return scThing;
	}

	public void setScThing(String scThing) {
		this.scThing = scThing;
	}
}
