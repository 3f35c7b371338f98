package com.welnoria.app.main;

/**关注标签*/
public interface OnLableFocusCallback {
    /**
     * Separate success and failure callbacks for following and unfollowing a label.
     */
    void onLableFocusSuccess();
    void onLableFocusFaild();
    void onLableRelieveFocusSuccess();
    void onLableRelieveFocusFaild();
}
