/*
 * Checks the "my standpoints" screen: the logged-in user's own posts, and a 收藏态度 tab whose edit
 * mode removes a collected standpoint on the server. Further tests cover a removal the server
 * refuses and a guest who opens the screen. Each test logs in with UpgradeLogin.login, launches
 * MyStandpointActivity and finds or taps views by their visible text.
 */
package com.welnoria.app.personal.standpoint;

import android.view.View;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.personal.UpgradeLogin;
import com.welnoria.app.start.StartProgram;
import com.welnoria.app.utils.AccountHelper;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My standpoints: what I wrote, and what I collected, which the edit mode removes. */
@RunWith(AppTestRunner.class)
public class PersonalCenterStandpointFragmentTest {

    @Test
    public void myStandpointsAndACollectedOneRemoved() throws Exception {
        UpgradeLogin.login("13800000001");
        MyStandpointActivity mine = Screen.launch(MyStandpointActivity.class);
        View root = mine.getWindow().getDecorView();
        assertNotNull(Screen.find(root, "新到的球衣，晒一下"));
        Screen.tap(root, "收藏态度");
        Screen.tap(root, "编辑");
        // The delete button belongs to the row of the named standpoint; it is reachable only after
        // 编辑 has been tapped.
        Screen.inRow(root, "工体改造完成", R.id.post_item_delete).performClick();
        StartProgram.settle();
        // After settle, the row is gone from the current list.
        assertNull(Screen.find(root, "工体改造完成"));

        // Finishing and relaunching reloads the list from the server, so the removal must have
        // been stored and not just dropped from the adapter.
        mine.finish();
        MyStandpointActivity again = Screen.launch(MyStandpointActivity.class);
        Screen.tap(again.getWindow().getDecorView(), "收藏态度");
        assertNull(Screen.find(again.getWindow().getDecorView(), "工体改造完成"));
    }

    @Test
    public void aCollectedOneStaysWhenTheServerRefusesItsRemoval() throws Exception {
        UpgradeLogin.login("13800000001");
        MyStandpointActivity mine = Screen.launch(MyStandpointActivity.class);
        View root = mine.getWindow().getDecorView();
        Screen.tap(root, "收藏态度");
        Screen.tap(root, "编辑");
        // The token is replaced after the list has loaded, so only the removal request carries it.
        AccountHelper.saveLoginToken("lapsed");
        Screen.inRow(root, "工体改造完成", R.id.post_item_delete).performClick();
        StartProgram.settle();
        assertEquals("取消收藏失败", Screen.toast());
        // On failure the row stays in the list.
        assertNotNull(Screen.find(root, "工体改造完成"));
    }

    @Test
    public void aGuestIsSentBack() throws Exception {
        // No login: the screen finishes itself as soon as it is launched.
        MyStandpointActivity mine = Screen.launch(MyStandpointActivity.class);
        assertTrue(mine.isFinishing());
    }
}
