package com.welnoria.app.activity.post;

/**
 * Item点击事件
 */
public interface OnItemClick {
    //打开相机
    void onClickTakePhoto();

    //打开相册
    void onClickPickAlbum();

    //关闭弹窗
    void onCancel();
}
