/*
 * Holds three string identifiers with plain accessors. All start null until set, and the class
 * does no checking or formatting.
 */
package com.garsalia.emergency.ambulance_project.Bean;

public class Randombean {

    /**
     * The class implements no interface, so this constant has no effect on its own.
     */
    private static final long serialVersionUID = 1L;
    private String orderId;
    private String ouserid;
    private String oid;


    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOuserid() {
        return ouserid;
    }

    public void setOuserid(String ouserid) {
        this.ouserid = ouserid;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }


}
