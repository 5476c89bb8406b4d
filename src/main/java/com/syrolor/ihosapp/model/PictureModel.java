/*
 * Keeps a picture's owner, guid and file name; it is serializable and offers setters only.
 */
package com.syrolor.ihosapp.model;

import java.io.Serializable;

/**
 * A picture file and who owns it.
 */
public class PictureModel implements Serializable {

	/**
	 * Fixed, so serialized forms stay readable for as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String owner;
	private String guid;
	private String fileName;

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
