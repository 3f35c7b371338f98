/*
 * Logs in as the seeded phone user and drives the exchange form through the shared exchange
 * helper, which fills every field and confirms. The outcome is read from the last toast and from
 * whether the form is finishing: success closes it and adds the goods to the user's list, while a
 * price above the user's gold leaves it open. The other tests cover rebuilding the form and the
 * rules screen reached from the shop's top banner.
 */
package com.welnoria.app.personal.integral;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.personal.GoldGoodsActivity;
import com.welnoria.app.personal.MyGoldGoodsActivity;
import com.welnoria.app.personal.UpgradeLogin;
import com.welnoria.app.start.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Around the gold shop's goods: the points rules, exchanging goods for gold, my goods. */
@RunWith(AppTestRunner.class)
public class InformationFragmentTest {

    /**
     * Returns the form so callers can check whether it closed; the goods id is passed as a string
     * under "goodsId".
     */
    private static Activity exchange(String goodsId) throws Exception {
        Activity form = Screen.launch(InformationActivity.class, new Intent().putExtra("goodsId", goodsId));
        Screen.type(form, R.id.information_name, "张三");
        Screen.type(form, R.id.information_phone, "13800000001");
        Screen.type(form, R.id.information_address, "北京市朝阳区工体北路");
        Screen.type(form, R.id.information_zipcode, "100027");
        Screen.tap(form.getWindow().getDecorView(), "确认兑换");
        return form;
    }

    @Test
    public void exchangedGoodsAreAmongMyGoods() throws Exception {
        UpgradeLogin.login("13800000001");
        // Goods "2" are expected to be within this user's gold, so the exchange succeeds and
        // "球迷围巾" later shows among my goods.
        Activity form = exchange("2");
        assertEquals("兑换成功", Screen.toast());
        assertTrue(form.isFinishing());
        GoldGoodsActivity shop = Screen.launch(GoldGoodsActivity.class);
        Screen.tap(shop.getWindow().getDecorView(), "我的礼品");
        Activity mine = Screen.next(shop);
        assertTrue(mine instanceof MyGoldGoodsActivity);
        assertNotNull(Screen.find(mine.getWindow().getDecorView(), "球迷围巾"));
        // the form keeps what was typed for the next exchange
        Activity again = Screen.launch(InformationActivity.class, new Intent().putExtra("goodsId", "1"));
        // The new form for goods "1" is found by part of the address, and its text must be the
        // full address typed for the earlier exchange.
        assertEquals("北京市朝阳区工体北路", Screen.find(again.getWindow().getDecorView(), "工体北路").getText().toString());
    }

    @Test
    public void theFormIsBuiltAgainWhenTheScreenIsRecreated() throws Exception {
        ActivityController<InformationActivity> form = Robolectric.buildActivity(InformationActivity.class,
                new Intent().putExtra("goodsId", "2")).setup();
        // recreate() destroys and rebuilds the activity, so the settle and the null check show
        // that the form's views exist again afterwards.
        form.recreate();
        StartProgram.settle();
        assertNotNull(form.get().findViewById(R.id.information_name));
    }

    @Test
    public void goodsDearerThanMyGoldStayInTheShop() throws Exception {
        UpgradeLogin.login("13800000001");
        // Goods "3" cost more gold than the seeded user holds.
        Activity form = exchange("3");
        assertEquals("金币不足", Screen.toast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void theShopsRightButtonShowsThePointsRules() throws Exception {
        UpgradeLogin.login("13800000001");
        GoldGoodsActivity shop = Screen.launch(GoldGoodsActivity.class);
        shop.getTopBanner().findViewById(R.id.right).performClick();
        Activity rules = Screen.next(shop);
        assertTrue(rules instanceof IntegralRuleActivity);
        // logging in today paid the login rule
        assertEquals("完成", ((TextView) Screen.inRow(rules.getWindow().getDecorView(), "每日登录", R.id.integral_rule_item_tv_isfinish)).getText().toString());
        // No check-in happens in this test, so its row must still read "未完成".
        assertEquals("未完成", ((TextView) Screen.inRow(rules.getWindow().getDecorView(), "每日签到", R.id.integral_rule_item_tv_isfinish)).getText().toString());
    }
}
