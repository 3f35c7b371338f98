package com.welnoria.app.activity.post;

import android.view.View;

/**
 * ContentView事件监听器<br/>
 *
 */
public interface PostContentEventListener {

    /**
     * 升序降序排列
     */

    void onPositvieOrder(View v);
    /**
     * Paired with onPositvieOrder; each method handles one direction of the sort order named
     * above.
     */
    void onOppositiveOrder(View v);

    /**
     * 我也要评论
     */
    void onUserCommnetFocusClick(View v);

    /**
     * 回复用户
     * @param v
     */
    void onUserStandpointReplyClick(View v);

    /**
     * 举报用户立场
     * @param v
     */
    void onUserStandpointReportClick(View v);

}
