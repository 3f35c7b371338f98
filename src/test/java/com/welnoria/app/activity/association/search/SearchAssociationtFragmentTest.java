/*
 * Tests club search from the 圈子 tab. Words go in through the editor action, as the keyboard's
 * search key sends them. Results are read from the fragment's adapter in order. The first test
 * keeps the ActivityController from launchNext instead of Screen.next, so it can pause, stop and
 * destroy the search screen and then read the search words saved in its SharedPreferences. The
 * second checks that tapping the footer heading starts nothing.
 */
package com.welnoria.app.activity.association.search;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.activity.association.AssociatioListFragment;
import com.welnoria.app.activity.association.terminal.AssociationTerminalActivity;
import com.welnoria.app.activity.home.MainActivity;
import com.welnoria.app.model.Association;
import com.welnoria.app.start.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.welnoria.app.activity.association.AssociationFragmentTest.clubsTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Finding a club by words from the 圈子 tab. */
@RunWith(AppTestRunner.class)
public class SearchAssociationtFragmentTest {

    @Test
    public void findsClubsByWordsAndKeepsTheWordsOnTheDevice() throws Exception {
        MainActivity main = clubsTab();
        Screen.tap(Screen.page(main, AssociatioListFragment.class), "搜索更多球迷会");
        ActivityController<? extends Activity> opened = StartProgram.launchNext(main);
        AssociationSearchActivity search = (AssociationSearchActivity) opened.get();
        EditText words = (EditText) search.findViewById(R.id.et_search);
        words.setText("曼");
        // IME_ACTION_SEARCH runs the search as the keyboard's search key would; the settle lets
        // the results arrive.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartProgram.settle();
        List<String> found = new ArrayList<String>();
        for (Association club : Screen.fragment(search, SearchAssociationtFragment.class).getAdapter().getList()) {
            found.add(club.getName());
        }
        // Both clubs containing 曼 are returned, 曼联 first.
        assertEquals(Arrays.asList("曼联球迷会", "曼城球迷会"), found);

        Screen.tap(search.findViewById(R.id.pull_listview), "曼城球迷会");
        Activity club = Screen.next(search);
        assertTrue(club instanceof AssociationTerminalActivity);
        assertNotNull(Screen.find(club.getWindow().getDecorView(), "蓝月亮球迷聚集地"));

        // Leaving the search screen keeps the words asked on the device.
        opened.pause().stop().destroy();
        // The words are read only after destroy, once the screen has left; they are stored as a
        // JSON array of strings under the fragment's name.
        String history = search.getSharedPreferences("welnoria_file_association", Context.MODE_PRIVATE)
                .getString("SearchAssociationtFragment", "");
        assertEquals("[\"曼\"]", history);
    }

    @Test
    public void aTapOnTheRecommendedClubsHeadingOpensNothing() throws Exception {
        MainActivity main = clubsTab();
        Screen.tap(Screen.page(main, AssociatioListFragment.class), "搜索更多球迷会");
        AssociationSearchActivity search = (AssociationSearchActivity) Screen.next(main);

        // The heading lies in the list's footer row, outside the grid of clubs.
        Screen.tap(search.findViewById(R.id.pull_listview), "热门推荐");
        // A null from Screen.next means the tap started no activity.
        assertNull(Screen.next(search));
        assertFalse(search.isFinishing());
    }
}
