/*
 * Checks SquareGroupUpgradeAdapter. It is given a flat list that mixes SquareGroup headers with
 * their sub groups, plus the groups themselves, and draws the sub groups two to a row under their
 * headers. Each drawn view is fed back as the next convertView, so the test sees whether a reused
 * row is refilled with its new content.
 */
package com.welnoria.app.standpoint;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.model.SquareGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The square groups' list: each group's header, then its sub groups two to a row. */
@RunWith(AppTestRunner.class)
public class SquareGroupUpgradeAdapterTest {

    @Test
    public void theNextGroupsHeaderFollowsTheRowsOfTheOneBeforeAndReusedRowsAreRedrawn() {
        // Gson builds one group with four sub groups and a second group with none.
        List<SquareGroup> groups = new Gson().fromJson("[{\"title\": \"英超广场\", \"subGroups\": [{\"title\": \"曼联\"},"
                + " {\"title\": \"曼城\"}, {\"title\": \"阿森纳\"}, {\"title\": \"切尔西\"}]}, {\"title\": \"中超广场\"}]",
                new TypeToken<List<SquareGroup>>() { }.getType());
        // The flat list holds the first header, four sub groups, then the next header. At two sub
        // groups a row, position 0 is the first header, positions 1 and 2 are the rows, and the
        // last position is the 中超广场 header.
        List<Object> list = new ArrayList<Object>(groups.get(0).getSubGroups());
        list.add(0, groups.get(0));
        list.add(groups.get(1));
        SquareGroupUpgradeAdapter adapter = new SquareGroupUpgradeAdapter(RuntimeEnvironment.getApplication(), list, groups);
        View row = null;
        for (int position = 0; position < adapter.getCount(); position++) {
            // Each row is handed the one before to reuse, as a scrolling list does.
            row = adapter.getView(position, row, null);
            // Position 2 is the second row, so its right cell holds the fourth sub group, 切尔西.
            if (position == 2) {
                assertEquals("切尔西", ((TextView) row.findViewById(R.id.square_name_right)).getText().toString());
            }
        }
        // The last view was reused from a sub group row, yet it must show the next group's header
        // title.
        assertEquals("中超广场", ((TextView) row.findViewById(R.id.square_group_name)).getText().toString());
    }
}
