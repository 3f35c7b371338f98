/*
 * Exercises the home activity's standpoint tab on a tall screen (the h1200dp qualifier), so lists
 * can lay out more rows at once. List contents are checked through the adapter's Post items rather
 * than views. The rows helper unwraps the HeaderViewListAdapter that ListView puts around an
 * adapter once it has headers or footers. Opening a row follows the pattern tap, then Screen.next,
 * then find on the started screen.
 */
package com.welnoria.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnoria.app.dynamic.ui.HotestStandpointListUpgradeFragment;
import com.welnoria.app.dynamic.ui.SquareTerminalActivity;
import com.welnoria.app.dynamic.ui.StandpointTerminalUpgradeActivity;
import com.welnoria.app.model.Post;
import com.welnoria.app.standpoint.SquareGroupUpgradeFragment;
import com.welnoria.app.standpoint.StandpointListUpgradeFragment;
import com.welnoria.app.start.StartProgram;
import com.welnoria.app.view.pulllistview.PullListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Version B's standpoint tab: the hottest rows, the newest standpoints page by page, and the squares. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1200dp")
public class StandPointFragmentTest {

    @Test
    public void theHottestRowsOpenTheirStandpoint() throws Exception {
        HomeActivity home = Screen.launch(HomeActivity.class);
        View hot = Screen.page(home, HotestStandpointListUpgradeFragment.class);
        assertNotNull(Screen.find(hot, "本赛季谁能拿冠军？来投票"));
        // Tapping the row starts the standpoint page, which Screen.next then launches.
        Screen.tap(hot, "本赛季谁能拿冠军？来投票");
        Activity page = Screen.next(home);
        assertTrue(page instanceof StandpointTerminalUpgradeActivity);
        // The vote count shown comes from the seeded vote data of that standpoint.
        assertNotNull(Screen.find(page.getWindow().getDecorView(), "已经有10人进行了投票"));
    }

    @Test
    public void theNewestTabListsTheNewestFirstAndLoadsTheNextPage() throws Exception {
        HomeActivity home = Screen.launch(HomeActivity.class);
        Screen.tap(Screen.page(home, StandPointFragment.class), "最新");
        ListView list = list(Screen.page(home, StandpointListUpgradeFragment.class));
        PullListAdapter<Post> rows = rows(list);
        // The first page holds 20 rows, newest first, with post 8 at the top.
        assertEquals(20, rows.getCount());
        assertEquals(8, rows.getItem(0).getId());

        // The list itself is the scroll listener. Reporting an idle scroll at the last row asks
        // for the next page, and settling delivers it, giving 20 + 5 = 25 rows.
        list.setSelection(list.getCount() - 1);
        StartProgram.settle();
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StartProgram.settle();
        assertEquals(25, rows.getCount());
    }

    @Test
    public void aSquareListsItsStandpointsByLatestReplyOrByPostingTime() throws Exception {
        // Logs in first so the reply below is sent as user 1.
        Screen.loginUpgrade("13800000001", "123456");
        // Opens standpoint 9 directly by its key-id and posts a reply to it, so it gets the latest
        // reply.
        Activity old = Screen.launch(StandpointTerminalUpgradeActivity.class, new Intent().putExtra("key-id", "9"));
        ((TextView) old.findViewById(R.id.app_pull_listview_fragment_bottom_layout).findViewById(R.id.reply_content))
                .setText("顶一下");
        old.findViewById(R.id.send).performClick();
        StartProgram.settle();

        // A new home activity is launched after the reply, so its squares load the updated order.
        HomeActivity home = Screen.launch(HomeActivity.class);
        Screen.tap(Screen.page(home, StandPointFragment.class), "广场");
        View squares = Screen.page(home, SquareGroupUpgradeFragment.class);
        assertNotNull(Screen.find(squares, "兴趣广场"));
        Screen.tap(squares, "英超广场");
        SquareTerminalActivity square = (SquareTerminalActivity) Screen.next(home);
        PullListAdapter<Post> rows = rows(list(Screen.page(square, StandpointListUpgradeFragment.class)));
        // The 英超 square holds 12 standpoints.
        assertEquals(12, rows.getCount());
        // The new comment lifts the old standpoint to the top.
        assertEquals(9, rows.getItem(0).getId());

        // The square's right button shows the sort popup; the tap settles, so the list is reloaded
        // under the new order.
        square.findViewById(R.id.right).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screen.tap(filter.getContentView(), "按发帖时间排序");
        // The adapter is read again after the reload; sorted by posting time, post 3 leads.
        rows = rows(list(Screen.page(square, StandpointListUpgradeFragment.class)));
        assertEquals(3, rows.getItem(0).getId());
    }

    private static ListView list(View page) {
        return (ListView) page.findViewById(R.id.app_pull_listview_fragment_listview);
    }

    @SuppressWarnings("unchecked")
    private static PullListAdapter<Post> rows(ListView list) {
        // The pull list's rows live in the adapter wrapped by ListView's HeaderViewListAdapter.
        return (PullListAdapter<Post>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }
}
