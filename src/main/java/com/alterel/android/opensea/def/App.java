/*
 * Names for the UI package and for the resource types, plus a compile-time release flag that picks
 * the first of the two release values.
 */
package com.alterel.android.opensea.def;

public class App {

	// package names
	public static final String PACKAGE = "com.alterel.android.opensea.ui";
	
	// Resource types
	public static final String DRAWABLE = "drawable";
    public static final String RAW = "raw";
    public static final String STRING = "string";
    
    // Release type
    public static final int RELEASE_GOOGLE = 0;
    public static final int RELEASE_AMAZON = 1;
    
    public static final int RELEASE_TYPE = RELEASE_GOOGLE;
}
