/*
 * Holds shared string keys and integer codes for passing data between components. Most keys are
 * built by appending a suffix to PACKAGE_NAME, and the two literal keys spell out the same prefix
 * by hand.
 */
package com.garsalia.emergency.ambulance_project.FORSnippet;

/**
 * Defines app-wide constants
 */
final public class Constants {


    public static final String FETCH_TYPE_EXTRA = "com.garsalia.kangaroo.ambulance_project.FORSnippet.FETCH_TYPE_EXTRA";

    /**
     * The two fetch-type values, 1 and 2, must stay distinct so a reader of FETCH_TYPE_EXTRA can
     * tell which was chosen.
     */
    public static final int USE_ADDRESS_NAME = 1;
    public static final int USE_ADDRESS_LOCATION = 2;

    public static final String PACKAGE_NAME = "com.garsalia.kangaroo.ambulance_project.FORSnippet";
    /**
     * For example, RECEIVER is PACKAGE_NAME followed by ".RECEIVER".
     */
    public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";
    public static final String RESULT_DATA_KEY = PACKAGE_NAME +
            ".RESULT_DATA_KEY";
    public static final String LOCATION_LATITUDE_DATA_EXTRA = PACKAGE_NAME +
            ".LOCATION_LATITUDE_DATA_EXTRA";
    public static final String LOCATION_LONGITUDE_DATA_EXTRA = PACKAGE_NAME +
            ".LOCATION_LONGITUDE_DATA_EXTRA";
    public static final String LOCATION_NAME_DATA_EXTRA = PACKAGE_NAME +
            ".LOCATION_NAME_DATA_EXTRA";
    /**
     * SUCCESS_RESULT 0 and FAILURE_RESULT 1 must stay distinct so a receiver can tell the outcomes
     * apart.
     */
    public static final int SUCCESS_RESULT = 0;

    public static final int FAILURE_RESULT = 1;

    public static final String RESULT_ADDRESS = "com.garsalia.kangaroo.ambulance_project.FORSnippet.RESULT_ADDRESS";

}
