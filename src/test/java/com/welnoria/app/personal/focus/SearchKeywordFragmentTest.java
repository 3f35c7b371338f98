/*
 * Works inside the focus chooser's search page, fetched as the SearchKeywordFragment's view, and
 * leaves it only for the results activity at the end. One tag tap is checked three ways: the text
 * in the box, the filtered tag list and the standpoints on the results screen.
 */
package com.welnoria.app.personal.focus;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.search.SearchResultActivity;
import com.welnoria.app.standpoint.focus.FocusSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The focus chooser's keyword search: a recommended tag fills the box, its tags list, and a search opens their standpoints. */
@RunWith(AppTestRunner.class)
public class SearchKeywordFragmentTest {

    @Test
    public void aRecommendedTagIsSearchedAndItsStandpointsOpened() throws Exception {
        FocusSelectActivity chooser = Screen.launch(FocusSelectActivity.class);
        Screen.tap(chooser.getWindow().getDecorView(), "搜索");
        View keywords = Screen.page(chooser, SearchKeywordFragment.class);
        // The tap is scoped to the recommend area so it hits the tag and not another "曼城" text,
        // such as one in the list below.
        Screen.tap(keywords.findViewById(R.id.recommend), "曼城");
        assertEquals("曼城", ((EditText) keywords.findViewById(R.id.edt_search)).getText().toString());
        View list = keywords.findViewById(R.id.search_list);
        assertNotNull(Screen.find(list, "曼城"));
        assertNull(Screen.find(list, "国安"));
        // Scoped to the search view because the chooser's own tab also reads "搜索".
        Screen.tap(keywords.findViewById(R.id.search), "搜索");
        Activity result = Screen.next(chooser);
        assertTrue(result instanceof SearchResultActivity);
        assertNotNull(Screen.find(result.getWindow().getDecorView(), "哈兰德又进球了"));
    }
}
