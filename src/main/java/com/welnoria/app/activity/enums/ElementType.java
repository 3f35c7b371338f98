package com.welnoria.app.activity.enums;

/**
 * Kinds of the content elements of a post; getKey() is the "type" value of an element.
 */
public enum ElementType {
    TEXT("text"),
    IMAGE("image"),
    VIDEO("video"),
    VOTE("vote"),
    LINK("link");

    private final String key;

    ElementType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
