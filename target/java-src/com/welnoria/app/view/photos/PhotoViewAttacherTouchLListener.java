package com.welnoria.app.view.photos;

/**
 * photoView 手势监听器
 */
public interface PhotoViewAttacherTouchLListener {
    /**
     * 点击事件
     */
    void onSingleTap();

    /**
     * 按下事件
     */
    void onDown();

    /**
     * 松手事件
     */
    void onUp();

    /**
     * 向左滑动
     */
    void onLeft();

    /**
     * 向右滑动
     */
    void onRight();

    /**
     * 是否缩放
     *
     * @return true：缩放；false：没有缩放
     */
    boolean isScale();

    /**
     * 是否来自游客
     *
     * @return 是：true；否：false
     */
    boolean isGuest();

    /**
     * 是否双击缩放
     * @return true：是双击缩放；false：没有双击缩放
     */
    public boolean isDoubleZoom();
}
