/*
 * Holds one push_setting row; PushSettingDao reads all five columns through the five-argument
 * constructor and writes each field back on insert or update.
 */
package com.welnoria.app.orm;

/**
 * One push setting item: its id and name, the on/off state (1 on, 0 off) and the token it was saved under.
 */
public class PushSetting {
    /**
     * Null before insert; PushSettingDao then sets it from the rowid SQLite assigns.
     */
    private Long id;
    private String pushId;
    private String pushName;
    /**
     * A primitive int has no null, so the DAO always binds it into the NOT NULL column; a new
     * object starts at 0.
     */
    private int pustState;
    /**
     * A null token is stored as NULL and read back as null.
     */
    private String token;

    public PushSetting() {
    }

    public PushSetting(Long id) {
        this.id = id;
    }

    public PushSetting(Long id, String pushId, String pushName, int pustState, String token) {
        this.id = id;
        this.pushId = pushId;
        this.pushName = pushName;
        this.pustState = pustState;
        this.token = token;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getPushName() {
        return pushName;
    }

    public void setPushName(String pushName) {
        this.pushName = pushName;
    }

    public int getPustState() {
        return pustState;
    }

    public void setPustState(int pustState) {
        this.pustState = pustState;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
