package com.welnoria.app.activity.user;

/**
 * 登录状态变更 回调
 */
public interface LoginStateCallback {
    public abstract void onLoginStateChanged();
}
