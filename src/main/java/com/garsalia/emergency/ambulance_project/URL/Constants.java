package com.garsalia.emergency.ambulance_project.URL;

public class Constants {
    public static String BASE_URL ="http://api.example/ambu/api/index.php";
    public static String BASE_URL_Drivereadshot ="http://api.example/ambu/api/";
}
