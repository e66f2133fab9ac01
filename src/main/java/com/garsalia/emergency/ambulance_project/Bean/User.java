/*
 * Holds four public user profile strings, all null until assigned.
 */
package com.garsalia.emergency.ambulance_project.Bean;

public class User {

    public String email;
    public String facebookID;
    public String gender;
    public String name;

}
