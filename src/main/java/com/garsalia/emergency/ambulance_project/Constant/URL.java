package com.garsalia.emergency.ambulance_project.Constant;

public class URL {


    public static final String Base_URL = "http://backend.example/ambu/api/index.php";
    public static String BASE_URL = "http://backend.example/ambu/api/index.php";
}
