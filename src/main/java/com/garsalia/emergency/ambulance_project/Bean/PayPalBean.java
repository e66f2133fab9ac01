package com.garsalia.emergency.ambulance_project.Bean;

/**
 * Holds payment values. instantpayprice and pre are static, so they are shared by every instance.
 */
public class PayPalBean {

    public static String pre;
    public String instantstatus;
    public static String instantpayprice;

    public String getInstantpayprice() {
        return instantpayprice;
    }

    /**
     * Writes the static field, so the last call made on any instance wins for all of them.
     */
    public void setInstantpayprice(String instantpayprice) {
        this.instantpayprice = instantpayprice;
    }

    public String getInstantstatus() {
        return instantstatus;
    }

    public void setInstantstatus(String instantstatus) {
        this.instantstatus = instantstatus;
    }
}
