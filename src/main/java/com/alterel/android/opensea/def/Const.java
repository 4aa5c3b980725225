/*
 * Four byte codes for directions, numbered 1 to 4, so 0 matches none of them.
 */
package com.alterel.android.opensea.def;

public class Const {
    // =========================================
    // ATTRIBUTES
    // =========================================
    public static final byte UP = 1;
    public static final byte LEFT = 2;
    public static final byte DOWN = 3;
    public static final byte RIGHT = 4;
}
