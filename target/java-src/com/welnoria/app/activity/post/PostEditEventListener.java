package com.welnoria.app.activity.post;

/**
 * 编辑器事件监听<br/>
 *
 */
public interface PostEditEventListener {

    /**
     * 相册中有图片被选择
     */
    void onImageSelected();

    /**
     * 相册图片被移除
     */
    void onImageRemoved();

    /**
     * 添加评论成功
     */
    void onPostReplaySucess();

    /**
     * 添加评论成功
     */
    void onCommentReplaySucess();
}
