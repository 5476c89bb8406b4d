/*
 * Holds one shared regular-expression string made of alternative characters to match.
 */
package com.syrolor.ihosapp.model;

public class MapperConstants {
	public static final String EMPTY_CHARS = "\\s|　|(|)";
}
