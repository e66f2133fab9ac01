/*
 * Pairs a distance with a driver id. Both are boxed, so either can be null until set, and unboxing
 * a null throws.
 */
package com.garsalia.emergency.ambulance_project.Bean;

public class Maindidkeydistancebean {
    Double maindistance;
    Integer maindriverid;

    public Integer getMaindriverid() {
        return maindriverid;
    }

    public void setMaindriverid(Integer maindriverid) {
        this.maindriverid = maindriverid;
    }

    public Double getMaindistance() {
        return maindistance;
    }

    public void setMaindistance(Double maindistance) {
        this.maindistance = maindistance;
    }
}
