/*
 * An id and a name fixed at construction; only the name has a getter.
 */
package com.syrolor.ihosapp.model;

public class Town {

	private String id;
	private String name;

	public Town(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
