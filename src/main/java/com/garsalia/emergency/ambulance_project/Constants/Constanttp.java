/*
 * Groups shared string keys for medicine fields with one mutable, app-wide user id.
 */
package com.garsalia.emergency.ambulance_project.Constants;

public class Constanttp {
    /**
     * Static and not final, so it is one value shared across the app that any class can overwrite.
     */
    public static String user_id = "";

    /*   Medicine     */


    public static final String medicine_genericid="generic_id";
    /**
     * Each constant is a field-name key, and the key text differs from some constant names.
     */
    public static final String medicine_manufacturer="manufacturer";
    public static final String package_TYPE="package_type";
    public static final String package_quantity="package_qty";
    public static final String package_unitprice="unit_type";
    public static final String medicine_price="package_price";
    public static final String medicinealternate="medicine_alternatives";
    public static final String medicine_cateogary="category";
    public static final String medicin_brand="brand";

}
