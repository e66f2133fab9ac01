/*
 * A mutable holder for one request record: every field is a String, null until its setter runs.
 * Only driver_id, pick_location, status and resid can be read back; id, passenger_id, distance and
 * created_by are write-only.
 */
package com.garsalia.emergency.ambulance_project.Bean;

/**
 * A driver request (FareCostActivity, PreFareCostActivity): the row of passenger/getRequest,
 * or, in resid, the id driver/addRequest returned.
 */
public class GetRequestbean {
    private String id;
    private String driver_id;
    private String passenger_id;
    private String pick_location;
    private String distance;
    private String status;
    private String created_by;
    /**
     * resid is kept apart from id, so setting one never changes the other, and a caller that wants
     * the returned id must read getResid rather than anything tied to id.
     */
    private String resid;

    public void setId(String id) {
        this.id = id;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public void setPassenger_id(String passenger_id) {
        this.passenger_id = passenger_id;
    }

    public String getPick_location() {
        return pick_location;
    }

    public void setPick_location(String pick_location) {
        this.pick_location = pick_location;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getResid() {
        return resid;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }
}
