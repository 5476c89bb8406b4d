/*
 * Pairs a company's id with its name, both fixed when it is built.
 */
package com.syrolor.ihosapp.model;

public class Company {

	private String id;
	private String name;

	public Company(String id, String name) {
		this.id = id;
		this.name = name;
	}
}
