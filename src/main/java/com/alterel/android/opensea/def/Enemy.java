/*
 * Enemy type ids: 1 to 3 for the boat, its missile and the missile explosion, 11 for the wizard
 * and 13 for the mummy. NB_TYPES holds 3.
 */
package com.alterel.android.opensea.def;

public class Enemy {

    // =========================================
    // ATTRIBUTES
    // =========================================
    public static final int NB_TYPES = 3;

    public static final int TYPE_BOAT = 1;
    public static final int TYPE_BOAT_MISSILE = 2;
    public static final int TYPE_BOAT_MISSILE_EXPLOSION = 3;
    public static final int TYPE_WIZARD = 11;
    public static final int TYPE_MUMMY = 13;


}
