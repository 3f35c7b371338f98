/*
 * Tests exchanging a gift for gold points: the goods tab's price buttons, the InformationActivity
 * address form, and the result on the server and in AccountHelper.gold. goodsTab launches the home
 * screen and switches to the goods tab, and is called again after an exchange so the lists reload.
 * One test runs a full exchange; the other checks the refusals in turn: logged out, not enough
 * gold, an empty form.
 */
package com.welnoria.app.activity.information;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.activity.home.MainActivity;
import com.welnoria.app.activity.home.MyGoodsFragment;
import com.welnoria.app.activity.home.SallFragment;
import com.welnoria.app.activity.user.LoginActivity;
import com.welnoria.app.start.StartProgram;
import com.welnoria.app.util.AccountHelper;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exchanging gold goods: the goods list's exchange button, the information form and the server. */
@RunWith(AppTestRunner.class)
public class InformationFragmentTest {

    /**
     * Opens the goods tab and settles so its lists have loaded before the caller taps them.
     */
    private static MainActivity goodsTab() throws Exception {
        MainActivity main = Screen.launch(MainActivity.class);
        main.findViewById(R.id.rl_sall).performClick();
        StartProgram.settle();
        return main;
    }

    @Test
    public void anExchangeIsStoredAndListedInMyGoods() throws Exception {
        Screen.login("13800000001", "123456");
        MainActivity main = goodsTab();
        // Gold before the exchange; the 120积分 item needs at least that much, and exactly 120 must
        // be taken off afterwards, e.g. 500 becomes 380.
        int gold = AccountHelper.gold;
        assertTrue(gold >= 120);
        Screen.tap(Screen.page(main, SallFragment.class), "120积分");
        InformationActivity form = (InformationActivity) Screen.next(main);
        Screen.type(form, R.id.fragment_information_name, "张伟");
        Screen.type(form, R.id.fragment_information_phone, "13900000000");
        Screen.type(form, R.id.fragment_information_address, "北京市朝阳区工体北路");
        Screen.type(form, R.id.fragment_information_zipcode, "100027");
        // The form is submitted from the banner's right button; success shows as a toast and the
        // form closes.
        form.getTopBanner().getTvRightFirst().performClick();
        StartProgram.settle();
        assertEquals("兑换成功", Screen.toast());
        assertTrue(form.isFinishing());

        // A fresh home screen reloads my goods, where the exchanged 球迷围巾 must now be listed.
        MainActivity again = goodsTab();
        assertNotNull(Screen.find(Screen.page(again, MyGoodsFragment.class), "球迷围巾"));
        assertEquals(gold - 120, AccountHelper.gold);
    }

    @Test
    public void theExchangeButtonAndTheFormCheckLoginGoldAndFields() throws Exception {
        MainActivity main = goodsTab();
        Screen.tap(Screen.page(main, SallFragment.class), "120积分");
        // Logged out, a price button starts LoginActivity instead of the form.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Screen.login("13800000001", "123456");
        main = goodsTab();
        // 800积分 costs more than this account's gold, so a toast refuses it and no screen starts.
        Screen.tap(Screen.page(main, SallFragment.class), "800积分");
        assertEquals("积分还不够哦!", Screen.toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        Screen.tap(Screen.page(main, SallFragment.class), "120积分");
        InformationActivity form = (InformationActivity) Screen.next(main);
        // Submitting the untouched form fails on the name field and keeps the form open.
        form.getTopBanner().getTvRightFirst().performClick();
        assertEquals("请填上名字", Screen.toast());
        assertFalse(form.isFinishing());
    }
}
