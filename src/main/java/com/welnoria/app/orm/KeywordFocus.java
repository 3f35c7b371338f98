/*
 * A followed keyword: the tag id as the Long key and the tag text, with a toString that prints
 * both.
 */
package com.welnoria.app.orm;

/**
 * A followed keyword tag; the id is the tag id from the server.
 */
public class KeywordFocus {
    private Long id;
    private String tag;

    public KeywordFocus() {
    }

    public KeywordFocus(Long id) {
        this.id = id;
    }

    public KeywordFocus(Long id, String tag) {
        this.id = id;
        this.tag = tag;
    }

    /**
     * Boxes a primitive long and delegates to the Long constructor, so new KeywordFocus(7L, "x")
     * resolves to this overload and stores Long 7.
     */
    public KeywordFocus(long id, String tag) {
        this(Long.valueOf(id), tag);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "KeywordFocus [id=" + id + ", tag=" + tag + "]";
    }
}
