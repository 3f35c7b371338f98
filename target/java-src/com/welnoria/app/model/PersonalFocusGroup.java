package com.welnoria.app.model;

public class PersonalFocusGroup {

    private String title;
    private PersonalFocusItem.FocusType focusType;
    private int imgRes;
    private boolean edit;
    private boolean editable;

    public String getTitle() {
        return title;
    }

    public PersonalFocusItem.FocusType getFocusType() {
        return focusType;
    }

    public void setFocusType(PersonalFocusItem.FocusType focusType) {
        this.focusType = focusType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PersonalFocusGroup)) return false;

        PersonalFocusGroup that = (PersonalFocusGroup) o;

        if (focusType != that.focusType) return false;
        return !(title != null ? !title.equals(that.title) : that.title != null);

    }

    @Override
    public int hashCode() {
        int result = focusType != null ? focusType.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }
}
