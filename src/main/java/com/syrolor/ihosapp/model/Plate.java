/*
 * Holds a plate's id, name and town id, all set only through the constructor.
 */
package com.syrolor.ihosapp.model;

public class Plate {

	private String townId;
	private String id;
	private String name;
	
	public Plate(String id, String name, String townId) {
		this.id = id;
		this.name = name;
		this.townId = townId;
	}


	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTownId() {
		return townId;
	}
}
