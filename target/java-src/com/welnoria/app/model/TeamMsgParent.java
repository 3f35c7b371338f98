package com.welnoria.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 
 * 功能:球队消息实体父类
 * 
 *
 */
@Deprecated
public class TeamMsgParent {

    /**
     * These are the JSON keys for Gson. This class has no Parcel form, unlike the TeamMsg items it
     * holds.
     */
    private static final String FIELD_CODE = "code";
    private static final String FIELD_FOCUS = "focus";
    private static final String FIELD_ICON = "icon";
    private static final String FIELD_ID = "id";
    private static final String FIELD_NAME_EN = "en_name";
    private static final String FIELD_NAME = "name";
    private static final String FIELD_LATELY = "lately";
    private static final String FIELD_ADDRESS = "address";
    private static final String FIELD_PITCH = "pitch";

    /**
     * code
     */
    @SerializedName(value = FIELD_CODE)
    private int mCode;

    /**
     * focus is an int, so a response without the key leaves it 0.
     */
    @SerializedName(value = FIELD_FOCUS)
    private int focus;

    @SerializedName(value = FIELD_ICON)
    private String mIcon;

    @SerializedName(value = FIELD_ID)
    private String mId;

    @SerializedName(value = FIELD_NAME)
    private String mName;

    @SerializedName(value = FIELD_NAME_EN)
    private String enName;

    @SerializedName(value = FIELD_ADDRESS)
    private String address;
    @SerializedName(value = FIELD_PITCH)
    private String pitch;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPitch() {
        return pitch;
    }

    public void setPitch(String pitch) {
        this.pitch = pitch;
    }

    /**
     * This field is declared below the accessors but is still mapped by Gson like the other
     * annotated fields. Each item is parsed as a TeamMsg with that class's keys.
     */
    @SerializedName(value = FIELD_LATELY)
    private List<TeamMsg> mLately;

    /**
     * The getters for code, icon, id and name keep the m prefix while their setters do not.
     * Callers must use getmCode, getmIcon, getmId and getmName as named.
     */
    public int getmCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return "TeamMsgParent [mCode=" + mCode + ", focus=" + focus
                + ", mIcon=" + mIcon + ", mId=" + mId + ", mName=" + mName
                + ", mLately=" + mLately + ", enName=" + enName + ", address="
                + address + ", pitch=" + pitch + "]";
    }

    public void setCode(int code) {
        this.mCode = code;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public String getmIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        this.mIcon = icon;
    }

    public String getmId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getmName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public List<TeamMsg> getLately() {
        return mLately;
    }

    public void setLately(List<TeamMsg> lately) {
        this.mLately = lately;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }
}
