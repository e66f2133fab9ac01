/*
 * Holds one record of a driver's position and vehicle as strings, with a plain getter and setter
 * per field. Latitude and longitude are kept as text, so they must be parsed before any distance
 * math. Every field starts null and is only ever changed through its setter. The class has no
 * constructor logic, validation or equality, so two instances with equal values are still distinct
 * objects.
 */
package com.garsalia.emergency.ambulance_project.Bean;

public class NewShoopingbean {
    String newid;
    String newdriver_id;
    String newlatitude;
    String newlongitude;
    String newcar_type;
    /**
     * Kept as raw text, so its meaning depends on whoever sets it.
     */
    String newstatus;
    String newcreated;
    String newcardriverid;

    public String getNewlatitude() {
        return newlatitude;
    }

    public void setNewlatitude(String newlatitude) {
        this.newlatitude = newlatitude;
    }

    public String getNewid() {
        return newid;
    }

    public void setNewid(String newid) {
        this.newid = newid;
    }

    public String getNewdriver_id() {
        return newdriver_id;
    }

    public void setNewdriver_id(String newdriver_id) {
        this.newdriver_id = newdriver_id;
    }

    public String getNewlongitude() {
        return newlongitude;
    }

    public void setNewlongitude(String newlongitude) {
        this.newlongitude = newlongitude;
    }

    public String getNewcar_type() {
        return newcar_type;
    }

    public void setNewcar_type(String newcar_type) {
        this.newcar_type = newcar_type;
    }

    public String getNewstatus() {
        return newstatus;
    }

    public void setNewstatus(String newstatus) {
        this.newstatus = newstatus;
    }

    public String getNewcreated() {
        return newcreated;
    }

    public void setNewcreated(String newcreated) {
        this.newcreated = newcreated;
    }

    public String getNewcardriverid() {
        return newcardriverid;
    }

    public void setNewcardriverid(String newcardriverid) {
        this.newcardriverid = newcardriverid;
    }
}
