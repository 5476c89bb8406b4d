/*
 * Describes one picture attached to a house, adding the house's GUID, a picture type, a cover flag
 * and a refFavPicGuid reference to the fields inherited from PictureModel. The full constructor
 * fills the inherited owner, GUID and file name through PictureModel's setters.
 */
package com.syrolor.ihosapp.model;

import com.syrolor.ihosapp.enums.HousePicType;

import java.io.Serializable;

public class HousePicture extends PictureModel implements Serializable{
	private static final long serialVersionUID = -3217383403166243151L;

	/**图片是否为封面*/
	private boolean isCover;
	/**房屋的GUID*/
	private String houseGuid;
	 /**图片类型*/
	private HousePicType picType;
	
	private String refFavPicGuid;
	
	public HousePicture(){
		
	}
	
	public HousePicture(String owner,String houseGuid,String picGuid,String fileName,
			HousePicType housePicType){
		this.houseGuid = houseGuid;
		this.picType = housePicType;
		setOwner(owner);
		setGuid(picGuid);
		setFileName(fileName);
	}
	
	/**
	 * Sets only the house link and type; the inherited owner, GUID and file name stay unset until
	 * their setters are called.
	 */
	public HousePicture(String houseGuid,HousePicType picType){
		this.houseGuid = houseGuid;
		this.picType  = picType;
	}
	
	public boolean isCover() {
		return isCover;
	}

	public HousePicType getPicType() {
		return picType;
	}

	public String getHouseGuid() {
		return houseGuid;
	}

	public void setHouseGuid(String houseGuid) {
		this.houseGuid = houseGuid;
	}

	public String getRefFavPicGuid() {
		return refFavPicGuid;
	}

	public void setRefFavPicGuid(String refFavPicGuid) {
		this.refFavPicGuid = refFavPicGuid;
	}

	public void setCover(boolean isCover) {
		this.isCover = isCover;
	}

	public void setPicType(HousePicType picType) {
		this.picType = picType;
	}
}
