/*
 * Orders map entries by their Double key, smallest first, ignoring the Integer value.
 */
package com.garsalia.emergency.ambulance_project.Bean;

import java.util.Comparator;
import java.util.Map;

public class SortByKeyAscending implements Comparator<Map.Entry<Double, Integer>> {
    @Override
    public int compare(Map.Entry<Double, Integer> entry1, Map.Entry<Double, Integer> entry2) {
        // Equal keys give 0, and a null key in either entry throws.
        return entry1.getKey().compareTo(entry2.getKey());
    }
}
