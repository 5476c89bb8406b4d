/*
 * Makes random identifiers by stripping the dashes from a random UUID.
 */
package com.syrolor.ihosapp.util;

import java.util.UUID;

public class Guid {

	/**
	 * 32 hexadecimal characters.
	 */
	public static String newGuid() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
