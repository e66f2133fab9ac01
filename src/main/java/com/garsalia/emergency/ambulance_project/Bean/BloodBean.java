/*
 * A plain data holder for one blood-group record: every field is a String that stays null until
 * its setter runs, and values are read back only through the getters. Nothing here checks or
 * converts a value, so whatever text the caller passes in is what a reader gets back.
 */
package com.garsalia.emergency.ambulance_project.Bean;

/**
 * One friend's blood group row of passenger/get_bloodgroup_detail (GetBloodgroup, BloodAdapter).
 */
public class BloodBean {
    /**
     * id and phone_no have setters but no getters, so a value stored in them cannot be read back
     * through this class.
     */
    private String id;
    private String passenger_id;
    private String friend_name;
    private String blood_group;
    private String gender;
    private String phone_no;
    private String created;

    public void setId(String id) {
        this.id = id;
    }

    public String getPassenger_id() {
        return passenger_id;
    }

    public void setPassenger_id(String passenger_id) {
        this.passenger_id = passenger_id;
    }

    public String getFriend_name() {
        return friend_name;
    }

    public void setFriend_name(String friend_name) {
        this.friend_name = friend_name;
    }

    public String getBlood_group() {
        return blood_group;
    }

    public void setBlood_group(String blood_group) {
        this.blood_group = blood_group;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
