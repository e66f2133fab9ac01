package com.garsalia.emergency.ambulance_project.Webservice;

/**
 * Held as a field by FareCostActivity, PreFareCostActivity and HospitalByAdmin; they only
 * construct it.
 */
public class SerJSONParser {
}
