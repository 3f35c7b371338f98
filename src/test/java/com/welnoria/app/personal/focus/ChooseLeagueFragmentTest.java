/*
 * Starts the league chooser with an integer "key-int" type and follows what it starts. It checks
 * the started intents through Robolectric's shadow instead of opening the team or league screens.
 * The team path walks area, league, then team list, and the league path goes straight to a league
 * page.
 */
package com.welnoria.app.personal.focus;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.Screen;
import com.welnoria.app.dynamic.ui.TeamTerminalActivity;
import com.welnoria.app.dynamic.ui.league.LeagueActivity;
import com.welnoria.app.start.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Choosing a team to follow: an area's leagues, a league's teams, the team's page; or a league's page. */
@RunWith(AppTestRunner.class)
public class ChooseLeagueFragmentTest {

    /**
     * The type travels under "key-int"; the third test leaves it out to reach the chooser's error
     * toast.
     */
    private static Activity chooser(int type) throws Exception {
        return Screen.launch(ChooseLeagueActivity.class, new Intent().putExtra("key-int", type));
    }

    @Test
    public void anAreasLeagueListsItsTeamsAndATeamOpensItsPage() throws Exception {
        Activity leagues = chooser(ChooseLeagueActivity.TYPE_TEAM);
        View root = leagues.getWindow().getDecorView();
        // The league is hidden until its area is chosen, so this null check shows that the tap on
        // "欧洲" is what reveals "英超".
        assertNull(Screen.find(root, "英超"));
        Screen.tap(root, "欧洲");
        Screen.tap(root, "英超");
        Activity teams = Screen.next(leagues);
        View list = teams.getWindow().getDecorView();
        assertNotNull(Screen.find(list, "利物浦"));
        // A team from another league must be absent, which shows the list is filtered by the
        // chosen league.
        assertNull(Screen.find(list, "北京国安"));
        Screen.tap(list, "利物浦");
        Intent team = shadowOf(teams).getNextStartedActivity();
        assertEquals(TeamTerminalActivity.class.getName(), team.getComponent().getClassName());
        // The team id travels as a string extra, and "4" is the seeded id the test expects for
        // "利物浦".
        assertEquals("4", team.getStringExtra("key-id"));
    }

    @Test
    public void theLeagueChooserOpensAHotLeaguesPage() throws Exception {
        Activity leagues = chooser(ChooseLeagueActivity.TYPE_LEAGUE);
        Screen.tap(leagues.getWindow().getDecorView(), "亚冠");
        Intent league = shadowOf(leagues).getNextStartedActivity();
        assertEquals(LeagueActivity.class.getName(), league.getComponent().getClassName());
        assertEquals("2", league.getStringExtra("key-id"));
        assertEquals("亚冠", league.getStringExtra("key-title"));
    }

    @Test
    public void aChooserWithoutATypeSaysSo() throws Exception {
        // the app's start has answered first, so the last toast is the chooser's
        StartProgram.settle();
        // setup() runs the create, start and resume steps, so the toast must already be shown when
        // it returns.
        Robolectric.buildActivity(ChooseLeagueActivity.class, new Intent()).setup();
        assertEquals("非法跳转", Screen.toast());
    }
}
