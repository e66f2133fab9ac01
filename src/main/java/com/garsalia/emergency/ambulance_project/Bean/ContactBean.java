/*
 * A plain data holder for one emergency contact: each field is a String, null until set, and
 * stored exactly as passed without checks or conversion.
 */
package com.garsalia.emergency.ambulance_project.Bean;

/**
 * One emergency contact row of passenger/get_emergency_contact (ListContact, ContactAdapter).
 */
public class ContactBean {
    private String id;
    private String passenger_id;
    private String name;
    /**
     * email can be set but has no getter, so other code cannot read it back from this object.
     */
    private String email;
    private String phone;
    private String created;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPassenger_id() {
        return passenger_id;
    }

    public void setPassenger_id(String passenger_id) {
        this.passenger_id = passenger_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
