package com.welnoria.app.widget;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.activity.league.LeagueMatchsActivity;
import com.welnoria.app.start.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A bet on a match that hasn't started, from the 竞猜 of a league's round list (英超's 第16轮). */
@RunWith(AppTestRunner.class)
public class BetDialogTest {

    /** The bet dialog of the round's first open match (曼联 v 曼城), once its bets have loaded. */
    private static Dialog bets() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("key_string", "1");
        LeagueMatchsActivity rounds = Screen.launch(LeagueMatchsActivity.class, intent);
        Screen.tap(rounds.getWindow().getDecorView(), "竞猜");
        Dialog bet = ShadowDialog.getLatestDialog();
        assertTrue(bet instanceof BetDialog);
        return bet;
    }

    private static void stake(Dialog bet) throws InterruptedException {
        bet.findViewById(R.id.bet_win).findViewById(R.id.bet_add).performClick();
        bet.findViewById(R.id.bet_win).findViewById(R.id.bet_add).performClick();
        bet.findViewById(R.id.bet_enter).performClick();
        StartProgram.settle();
    }

    @Test
    public void aStakeIsPaidInGoldAndShownWhenTheDialogOpensAgain() throws Exception {
        Screen.login("13800000001", "123456");
        Dialog bet = bets();
        assertNotNull(Screen.find(bet.getWindow().getDecorView(), "曼联胜X0"));
        stake(bet);
        assertEquals("投注成功！", Screen.toast());
        assertTrue(!StubServer.start().getStore().where("bets", "uid", 1, "bid", 51, "count", 2).isEmpty());

        assertNotNull(Screen.find(bets().getWindow().getDecorView(), "曼联胜X2"));
    }

    @Test
    public void aGuestHasNoGoldToStake() throws Exception {
        Dialog bet = bets();
        // The "+" is greyed: a finger on it leaves the stake at 0, so 投注 sends nothing.
        StartProgram.finger(bet.findViewById(R.id.bet_win).findViewById(R.id.bet_add), 0.5f, 0.5f, 0.5f, 0.5f, 1);
        StartProgram.settle();
        bet.findViewById(R.id.bet_enter).performClick();
        StartProgram.settle();
        assertNotNull(Screen.find(bet.getWindow().getDecorView(), "曼联胜X0"));
        // Nothing was sent, so 投注 stays usable rather than greyed for good.
        assertTrue(bet.findViewById(R.id.bet_enter).isEnabled());
        assertTrue(StubServer.start().getStore().where("bets", "bid", 51).isEmpty());
    }
}
