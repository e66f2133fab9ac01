/*
 * Holds two base addresses for the web service: its index script and its folder.
 */
package com.garsalia.emergency.ambulance_project.URL;

public class Constants {
    public static String BASE_URL ="https://api.example/ambu/api/index.php";
    public static String BASE_URL_Drivereadshot ="https://api.example/ambu/api/";
}
