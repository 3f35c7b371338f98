package com.welnoria.app.personal.setting;

public interface LoginStateCallback {
    public void onLoginStateChanged();
}
