/*
 * Holds one booking record as plain strings, with one getter and one setter per field and no other
 * logic. Every field, including coordinates, price and status, is a String that stays null until
 * set, so callers must parse any numbers themselves. The list adapter reads the pickup and drop
 * locations, creation date, price, formatted id and status from it. It expects createdate in
 * yyyy-MM-dd HH:mm:ss form and status as one of "0" to "3". Fields have package access, so classes
 * in this package can also read them without the accessors.
 */
package com.garsalia.emergency.ambulance_project.Bean;

public class Getter_Setter {
    /**
     * Kept apart from formattedid; the adapter never shows this value.
     */
    String id;
    String driverid;
    String passengerid;
    /**
     * Displayed by the adapter after a "Booking Id" prefix.
     */
    String formattedid;
    /**
     * Must follow yyyy-MM-dd HH:mm:ss, or the adapter cannot parse it and shows no date.
     */
    String createdate;
    String drop_hospital_name;
    String pick_location;
    String pickup_time;
    /**
     * Separate from droplocation below; the adapter displays this field.
     */
    String drop_location;
    String drop_time;
    String price;
    String type;
    String booking_for;
    String type_of_emergency;
    /**
     * Coordinates are stored as text, so the caller must convert them to numbers.
     */
    String picklat;
    String picklong;
    String droplat;
    String droplong;
    /**
     * Independent of drop_location; setting one never changes the other.
     */
    String droplocation;
    /**
     * Compared by the adapter against "0", "1", "2" and "3" to pick a status icon.
     */
    String status;
    String ambuasignstatus;
    String amburegno;
    String ambucat;

    public String getDriverid() {
        return driverid;
    }

    public void setDriverid(String driverid) {
        this.driverid = driverid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPassengerid() {
        return passengerid;
    }

    public void setPassengerid(String passengerid) {
        this.passengerid = passengerid;
    }

    public String getFormattedid() {
        return formattedid;
    }

    public void setFormattedid(String formattedid) {
        this.formattedid = formattedid;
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

    public String getDroplocation() {
        return droplocation;
    }

    /**
     * Writes droplocation only; getDrop_location still returns the other field.
     */
    public void setDroplocation(String droplocation) {
        this.droplocation = droplocation;
    }

    /**
     * Returned as is, possibly null; the adapter calls equals on it directly.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAmbuasignstatus() {
        return ambuasignstatus;
    }

    public void setAmbuasignstatus(String ambuasignstatus) {
        this.ambuasignstatus = ambuasignstatus;
    }

    public String getAmburegno() {
        return amburegno;
    }

    public void setAmburegno(String amburegno) {
        this.amburegno = amburegno;
    }

    public String getAmbucat() {
        return ambucat;
    }

    public void setAmbucat(String ambucat) {
        this.ambucat = ambucat;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getDrop_hospital_name() {
        return drop_hospital_name;
    }

    public void setDrop_hospital_name(String drop_hospital_name) {
        this.drop_hospital_name = drop_hospital_name;
    }

    public String getPick_location() {
        return pick_location;
    }

    public void setPick_location(String pick_location) {
        this.pick_location = pick_location;
    }

    public String getPickup_time() {
        return pickup_time;
    }

    public void setPickup_time(String pickup_time) {
        this.pickup_time = pickup_time;
    }

    public String getDrop_location() {
        return drop_location;
    }

    public void setDrop_location(String drop_location) {
        this.drop_location = drop_location;
    }

    public String getDrop_time() {
        return drop_time;
    }

    public void setDrop_time(String drop_time) {
        this.drop_time = drop_time;
    }

    /**
     * Passed straight to a text view, so any currency text must already be in the string.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBooking_for() {
        return booking_for;
    }

    public void setBooking_for(String booking_for) {
        this.booking_for = booking_for;
    }

    public String getType_of_emergency() {
        return type_of_emergency;
    }

    public void setType_of_emergency(String type_of_emergency) {
        this.type_of_emergency = type_of_emergency;
    }
}
