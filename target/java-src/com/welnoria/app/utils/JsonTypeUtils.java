package com.welnoria.app.utils;

public class JsonTypeUtils {
    /**
     * Classifies by the first non-whitespace character only. For example, " [1,2]" gives
     * JSON_ARRAY and "{x" gives JSON_OBJECT. Null, blank or any other first character gives
     * JSON_ERROR.
     */
    public static JSON_TYPE getJsonType(String str) {
        JSON_TYPE type = JSON_TYPE.JSON_ERROR;
        if (str == null || str.trim().isEmpty()) {
            type = JSON_TYPE.JSON_ERROR;
        } else {
            char first = str.trim().substring(0, 1).toCharArray()[0];
            if (first == '{') {
                type = JSON_TYPE.JSON_OBJECT;
            } else if (first == '[') {
                type = JSON_TYPE.JSON_ARRAY;
            }
        }
        return type;
    }

    public static boolean isJsonObject(String str) {
        JSON_TYPE type = getJsonType(str);
        return type == JSON_TYPE.JSON_OBJECT;
    }

    public static boolean isJsonArray(String str) {
        JSON_TYPE type = getJsonType(str);
        return type == JSON_TYPE.JSON_ARRAY;
    }

    public static enum JSON_TYPE {
        JSON_OBJECT, JSON_ARRAY, JSON_ERROR
    }
}
