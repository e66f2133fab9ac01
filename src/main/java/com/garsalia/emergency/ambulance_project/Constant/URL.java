/*
 * Holds the backend endpoint in two fields with the same value.
 */
package com.garsalia.emergency.ambulance_project.Constant;

public class URL {


    public static final String Base_URL = "https://backend.example/ambu/api/index.php";
    /**
     * Not final, so code can reassign it at run time, while Base_URL stays fixed.
     */
    public static String BASE_URL = "https://backend.example/ambu/api/index.php";
}
