/*
 * Holds one hospital entirely as Strings: a name, two free texts under opennow and refrence, a
 * drop point, a pick point and contact data. Every field is null until set, and no field is
 * checked or converted here.
 */
package com.garsalia.emergency.ambulance_project.Bean;

/**
 * One hospital row of driver/get_nearhospital (HospitalByAdmin, MyHospitalAdapter). HospitalByAdmin
 * keeps the address in opennow and the email in refrence; the pick point is its own position.
 * distance is never set, so getDistance gives null.
 */
public class Hospitalbean {
    private String hospitalname;
    private String opennow;
    private String refrence;
    /**
     * Coordinates are kept as text, so a caller must parse droplat and droplong, and likewise
     * picklat and picklong, into numbers before using them for a map or a distance. A value that
     * does not parse will fail only at that later step.
     */
    private String droplat;
    private String droplong;
    private String picklat;
    private String picklong;
    private String distance;
    /**
     * contact_mobile can be read back, but contact_person and phone have setters only, so values
     * stored in those two cannot be read through this class.
     */
    private String contact_mobile;
    private String contact_person;
    private String phone;

    public String getHospitalname() {
        return hospitalname;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public String getOpennow() {
        return opennow;
    }

    public void setOpennow(String opennow) {
        this.opennow = opennow;
    }

    public String getRefrence() {
        return refrence;
    }

    public void setRefrence(String refrence) {
        this.refrence = refrence;
    }

    public String getDroplat() {
        return droplat;
    }

    public void setDroplat(String droplat) {
        this.droplat = droplat;
    }

    public String getDroplong() {
        return droplong;
    }

    public void setDroplong(String droplong) {
        this.droplong = droplong;
    }

    public String getPicklat() {
        return picklat;
    }

    public void setPicklat(String picklat) {
        this.picklat = picklat;
    }

    public String getPicklong() {
        return picklong;
    }

    public void setPicklong(String picklong) {
        this.picklong = picklong;
    }

    public String getDistance() {
        return distance;
    }

    public String getContact_mobile() {
        return contact_mobile;
    }

    public void setContact_mobile(String contact_mobile) {
        this.contact_mobile = contact_mobile;
    }

    public void setContact_person(String contact_person) {
        this.contact_person = contact_person;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
