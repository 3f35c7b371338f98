/*
 * Launches SimplePhotosActivity with an intent holding two photo URLs under key_list and index 1
 * under key_int. It then reads the viewPager field of the hosted SimplePhotosFragment and checks
 * that there is one adapter page per URL, with the second page selected.
 */
package com.welnoria.app.widget.photos;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The photo pager screen: a post's photos, one page each, opened at the one tapped. */
@RunWith(AppTestRunner.class)
public class SimplePhotosActivityTest {

    @Test
    public void showsEachPhotoOnItsPageStartingAtTheOneAskedFor() throws Exception {
        ArrayList<String> photos = new ArrayList<String>(Arrays.asList(
                "http://img.sportsapp.example/post4a.jpg?w=640&h=480",
                "http://img.sportsapp.example/post4b.jpg?w=640&h=480"));
        SimplePhotosActivity<?> screen = Screen.launch(SimplePhotosActivity.class,
                new Intent().putExtra("key_list", photos).putExtra("key_int", 1));
        ViewPager pager = Screen.fragment(screen, SimplePhotosFragment.class).viewPager;
        // Two URLs give a count of 2, and index 1 selects the second photo.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
