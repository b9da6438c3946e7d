package com.cydelix.utils;

/**
 * Conversions of the loosely typed values in server replies (Gson gives numbers as Double).
 */
public class StringUtils {

    /** The value as text, or null when there is none. */
    public static String valueOf(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    /** The value as text, or "" when there is none. */
    public static String toSafeString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static String toText(Object value) {
        return toSafeString(value);
    }

    public static String asString(Object value) {
        return toSafeString(value);
    }

    /** The value as a whole number: numbers are truncated, text is parsed, anything else is 0. */
    public static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return (int) Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int asInt(Object value) {
        return toInt(value);
    }
}
