/*
 * Static readers that return one key of an element map as a String or an int, or the caller's
 * default when the key is missing or maps to null.
 */
package com.minevel.GenericViews;

import java.util.HashMap;

/**
 * Reads values from an element map (the app's JSON). Callers pass the element map as both the
 * first and the second argument; the value is looked up in the element.
 */
public class GenericViewController {

    /**
     * Returns the element's value for key as a String, or defaultValue when the key is absent.
     */
    public static String getVarValueString(HashMap<String, Object> map, HashMap<String, Object> element, String key, String defaultValue) {
        Object value = element.get(key);
        return value == null ? defaultValue : value.toString();
    }

    /**
     * Returns the element's value for key as an int, whether it is a number or a numeric string,
     * or defaultValue when the key is absent.
     */
    public static int getVarValueInteger(HashMap<String, Object> map, HashMap<String, Object> element, String key, int defaultValue) {
        Object value = element.get(key);
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Number) {
            // Numbers are truncated toward zero, so 2.9 gives 2.
            return ((Number) value).intValue();
        }
        // Anything else goes through its text: "7.5" parses to 7.5 and casts to 7, while text that
        // is no number makes parseDouble throw NumberFormatException.
        return (int) Double.parseDouble(value.toString());
    }
}
