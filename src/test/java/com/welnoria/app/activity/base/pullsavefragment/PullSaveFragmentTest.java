package com.welnoria.app.activity.base.pullsavefragment;

import android.widget.AbsListView;
import android.widget.ListView;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.activity.home.MainActivity;
import com.welnoria.app.activity.home.RecommendFragment;
import com.welnoria.app.activity.home.RecommendNewestFragment;
import com.welnoria.app.start.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;

/** The pull lists: scrolling to the end loads the server's next page, pulling down reloads the first. */
@RunWith(AppTestRunner.class)
public class PullSaveFragmentTest {

    /** Version C's home, its 最新 list with the first page of 20. */
    private static RecommendNewestFragment openTheNewestList() throws Exception {
        MainActivity main = Screen.launch(MainActivity.class);
        Screen.tap(Screen.page(main, RecommendFragment.class), "最新");
        RecommendNewestFragment newest = Screen.fragment(main, RecommendNewestFragment.class);
        assertEquals(20, newest.list.size());
        return newest;
    }

    /** The user flings to the last row, and the list comes to rest there. */
    private static void flingToTheLastRow(ListView list) throws Exception {
        list.setSelection(list.getCount() - 1);
        StartProgram.settle();
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StartProgram.settle();
    }

    @Test
    public void theEndOfTheListLoadsTheNextPageAndARefreshStartsOver() throws Exception {
        RecommendNewestFragment newest = openTheNewestList();
        ListView list = (ListView) newest.getView().findViewById(R.id.pull_listview);

        flingToTheLastRow(list);
        assertEquals(25, newest.list.size());

        newest.listView.onAutoPullDown();
        StartProgram.settle();
        assertEquals(20, newest.list.size());
    }

    @Test
    public void aTapOnTheFooterWhileItSaysLoadingDoesNotStopThePaging() throws Exception {
        RecommendNewestFragment newest = openTheNewestList();
        ListView list = (ListView) newest.getView().findViewById(R.id.pull_listview);

        // A scroll shows the footer's 正在加载更多, and the user taps it.
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        newest.listView.getFooterView().performClick();
        StartProgram.settle();

        flingToTheLastRow(list);
        assertEquals(25, newest.list.size());
    }
}
