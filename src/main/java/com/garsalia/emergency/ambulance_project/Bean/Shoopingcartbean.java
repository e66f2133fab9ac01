/*
 * A mutable String holder for one driver position. Only driver_id, latitude, longitude and
 * car_type have getters; id, status, created and cardriverid are write-only.
 */
package com.garsalia.emergency.ambulance_project.Bean;

/**
 * One driver position row of latlong/get/all (FareCostActivity, PreFareCostActivity); car_type
 * holds the ambulance type and cardriverid the driver chosen for it.
 */
public class Shoopingcartbean {
    private String id;
    private String driver_id;
    /**
     * latitude and longitude are kept as text, so a caller must parse them to doubles before
     * placing a marker or measuring a distance.
     */
    private String latitude;
    private String longitude;
    private String car_type;
    private String status;
    private String created;
    /**
     * cardriverid, like id, status and created, is set but can never be read back through this
     * class.
     */
    private String cardriverid;

    public void setId(String id) {
        this.id = id;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setCardriverid(String cardriverid) {
        this.cardriverid = cardriverid;
    }
}
