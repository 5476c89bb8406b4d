/*
 * Holds a mutable debug flag that starts as false.
 */
package com.syrolor.ihosapp.env;

public class AppVariables {

    public static boolean isDebug = false;
}
