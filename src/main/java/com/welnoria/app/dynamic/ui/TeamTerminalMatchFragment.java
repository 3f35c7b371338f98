/*
 * Shows a team's match schedule as a list of match rows grouped under pinned date headers, loading
 * it from a match-list service one range of days at a time. TeamTerminalMatchFragment reads the
 * team id from its arguments, hands it to MatchAdapter and then asks the list to reload.
 * MatchAdapter keeps every fetched match in a date-ordered map. It widens the range backwards on
 * pull-to-refresh and forwards on load-more, and rebuilds the flat list of headers and rows from
 * the whole map after each successful response. The loading flag and the minDate/maxDate bounds
 * are shared by every load path, so setTeamId must run before any load to set those bounds.
 */
package com.welnoria.app.dynamic.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.MatchListCell;
import com.welnoria.app.widget.RefreshListView;
import com.welnoria.app.widget.RefreshPinnedAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class TeamTerminalMatchFragment extends BaseFragment {

    private RefreshListView listView;
    private MatchAdapter adapter;
    /**
     * Team id from the "key-id" argument; it stays null when the fragment has no arguments and is
     * passed to the adapter as it is.
     */
    private String id;
    private String TAG = "TeamTerminalMatchFragmentFinal";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            id = b.getString("key-id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.team_terminal_match_fragment, null);
        init(v);
        return v;
    }

    private void init(View v) {
        if (v != null) {

            listView = (RefreshListView) v
                    .findViewById(R.id.team_match_fragment_listview);
            adapter = new MatchAdapter(getActivity(), listView);
            listView.setAdapter(adapter);
            // setTeamId has to come before reload because it empties the map and sets the
            // minDate/maxDate bounds that every load path reads.
            adapter.setTeamId(id);
            listView.reload();
        }
    }

    /**
     * Holds two item types: type 1 is a date header and type 0 is a match row. This class fills
     * the item list only by rebuilding it from dataMap in reloadListView.
     */
    static class MatchAdapter extends RefreshPinnedAdapter<MatchListCell.Item> {
        static String TAG = "TeamTerminalMatchFragmentFinal";

        public MatchAdapter(Context context, RefreshListView listview) {
            super(context);
            this.listview = listview;
            // Orders date keys by the day they parse to, so the map iterates oldest first. A key
            // that fails to parse compares equal to whatever key it meets, so the TreeMap treats
            // the two as the same entry.
            dataMap = new TreeMap<String, ArrayList<MatchListCell.Item>>(
                    new Comparator<String>() {
                        @Override
                        public int compare(String lhs, String rhs) {
                            try {
                                Date d1 = sdf.parse(lhs);
                                Date d2 = sdf.parse(rhs);
                                if (d1.getTime() > d2.getTime()) {
                                    return 1;
                                } else if (d1.getTime() < d2.getTime()) {
                                    return -1;
                                }
                            } catch (ParseException e) {

                            }
                            return 0;
                        }
                    });
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            MatchListCell.Item item = getItem(position);

            if (item.getType() == 1) {
                // Header rows reuse any recycled view that is a RelativeLayout and otherwise
                // inflate match_cell_section.
                if ((convertView == null)
                        || !(convertView instanceof RelativeLayout)) {
                    convertView = LayoutInflater.from(getContext()).inflate(
                            R.layout.match_cell_section, parent, false);
                }
                TextView tv = (TextView) convertView
                        .findViewById(R.id.match_cell_section_textView);
                tv.setText(item.getSectionText());
            } else {
                MatchListCell c = null;
                // A freshly inflated match cell gets initViews once; a recycled cell skips that
                // and only reloads the new item.
                if ((convertView == null) || !(convertView instanceof MatchListCell)) {
                    c = (MatchListCell) LayoutInflater.from(getContext())
                            .inflate(R.layout.match_cell, parent, false);
                    c.initViews();
                } else {
                    c = (MatchListCell) convertView;
                }
                c.reload(item);
                convertView = c;
            }
            // The tag holds the adapter position at bind time and is overwritten each time the
            // view is recycled.
            convertView.setTag(position);
            return convertView;
        }

        /**
         * Must cover every value getType returns, because ListView needs view types from 0 to
         * count minus one: 0 for matches and 1 for headers.
         */
        public int getViewTypeCount() {
            return 2;
        }

        public int getItemViewType(int position) {
            return getItem(position).getType();
        }

        /**
         * Only header rows (type 1) are pinned.
         */
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == 1;
        }

        private RefreshListView listview;

        // <String 日期,List<Item>>
        final Map<String, ArrayList<MatchListCell.Item>> dataMap;

        /**
         * Formats the request days and parses both the map keys and the server's begin/end, so all
         * of them use this one pattern.
         */
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        /**
         * Shared scratch calendar; each method resets it with setTime before it adds days.
         */
        Calendar cal = Calendar.getInstance();

        private String id;
        /**
         * fixedDate names the date key whose group reloadListView should record a position for;
         * null means it searches for a match by state instead.
         */
        private String fixedDate;
        /**
         * minDate and maxDate are the outer edges of the range requested so far. prevMinDate and
         * prevMaxDate keep the edge from before a widening so that a failed load can restore it.
         */
        Date minDate;
        Date prevMinDate;
        Date maxDate;
        Date prevMaxDate;
        /**
         * beginDate and endDate are the range of the next request, and a successful response
         * overwrites them with the range the server reports.
         */
        Date beginDate;
        Date endDate;
        /**
         * Cursor string sent back to the server; it starts empty and is replaced by each
         * successful response's "to" field.
         */
        String to;

        /**
         * Starts a fresh window from today minus 20 days to today plus 20: the calendar steps back
         * 20 days, then forward 40 from there. It clears both the shown items and dataMap, so
         * nothing from the previous team survives.
         */
        public void setTeamId(String id) {
            clear();
            dataMap.clear();
            this.id = id;
            to = "";
            cal.setTime(new Date());
            cal.add(Calendar.DAY_OF_MONTH, -20);
            beginDate = cal.getTime();
            minDate = beginDate;
            cal.add(Calendar.DAY_OF_MONTH, 40);
            endDate = cal.getTime();
            maxDate = endDate;
            fixedSection = 0;
        }

        /**
         * Pull-to-refresh extends the window 20 days into the past, so the next request runs from
         * minDate minus 20 up to the old minDate. For a window of today-20..today+20 it asks for
         * today-40..today-20 and moves minDate to today-40. A call made while loading answers the
         * callback at once and leaves the bounds untouched.
         */
        @Override
        public void refreshing(Callback callback) {
            LogUtil.i(TAG, "refreshing");
            if (loading) {
                callback.callback(null);
                return;
            }
            endDate = minDate;
            Set<String> dates = dataMap.keySet();
            Iterator iterator = dates.iterator();
            // The first key of the sorted map is the earliest date shown before this refresh.
            // Keeping it as fixedDate lets reloadListView record where that group's rows sit once
            // earlier dates are inserted above them.
            if (iterator.hasNext()) {
                String str = (String) iterator.next();
                fixedDate = str;
            }
            cal.setTime(minDate);
            cal.add(Calendar.DAY_OF_MONTH, -20);
            beginDate = cal.getTime();
            // Saved so that a failed response can put minDate back.
            prevMinDate = minDate;
            minDate = beginDate;
            fixedSection = 0;
            loadData(callback, false);
        }

        /**
         * Resets only the request range to today plus or minus 20 days; minDate and maxDate keep
         * what setTeamId or later loads set. With fixedDate null and fixedSection 0,
         * reloadListView records the first match whose state is 2 or less.
         */
        @Override
        public void initLoad(Callback callback) {
            LogUtil.i(TAG, "initLoad");
            if (loading) {
                callback.callback(null);
                return;
            }
            cal.setTime(new Date());
            cal.add(Calendar.DAY_OF_MONTH, -20);
            beginDate = cal.getTime();
            cal.add(Calendar.DAY_OF_MONTH, 40);
            endDate = cal.getTime();
            fixedDate = null;
            fixedSection = 0;
            loadData(callback, true);
        }

        /**
         * Extends the window 20 days past maxDate: with maxDate at today+20 it requests
         * today+20..today+40 and moves maxDate to today+40. fixedSection -1 makes reloadListView
         * skip its search, which it runs only while fixedSection is 0.
         */
        @Override
        public void loadMore(Callback callback) {
            LogUtil.i(TAG, "loadMore");
            if (loading) {
                callback.callback(null);
                return;
            }
            beginDate = maxDate;
            cal.setTime(maxDate);
            cal.add(Calendar.DAY_OF_MONTH, 20);
            endDate = cal.getTime();
            prevMaxDate = maxDate;
            maxDate = endDate;
            fixedSection = -1;
            fixedDate = null;
            loadData(callback, false);
        }

        /**
         * Fetches the current beginDate..endDate range again without moving the bounds and without
         * checking the loading flag.
         */
        @Override
        public void reload(Callback callback) {
            LogUtil.i(TAG, "reload");
            fixedSection = -1;
            fixedDate = null;
            loadData(callback, false);
        }

        /**
         * Rebuilds the adapter from dataMap in date order, adding a header item and then that
         * date's matches for each key. The counter section tracks the adapter position just past
         * what has been added so far.
         */
        final void reloadListView(boolean init) {
            clear();
            int section = 0;
            for (String s : dataMap.keySet()) {

                MatchListCell.Item i = new MatchListCell.Item(1, s, null);
                add(i);
                section++;

                ArrayList<MatchListCell.Item> list = dataMap.get(s);
                LogUtil.i(TAG, "sectionName  " + s
                        + "fixedDate" + fixedDate);
                // With a fixedDate, fixedSection becomes the position of the first row under that
                // date's header; every other group only advances the counter by its size.
                if (fixedDate != null) {
                    if (s.equals(fixedDate)) {
                        fixedSection = section;
                    } else {
                        section += list.size();
                    }
                } else if (fixedSection == 0) {
                    for (MatchListCell.Item item : list) {
                        if (item.getMatch().getState() <= 2) {
                            fixedSection = section;
                            break;
                        }
                        section++;
                    }
                }
                // On an initial load setCreatemRecycleSection is switched off around each group's
                // addAll, and it is switched back on after every group either way.
                if (init) {
                    listview.setCreatemRecycleSection(false);
                }
                addAll(list);
                listview.setCreatemRecycleSection(true);

            }
            LogUtil.i(TAG, "fixedDate -> " + fixedDate + "fixedSection -> "
                    + fixedSection);
        }

        private void loadData(final Callback callback, final boolean init) {
            // Set before the request so that refreshing, initLoad and loadMore answer overlapping
            // calls at once instead of sending a second request.
            loading = true;
            String url = "http://api.sportsapp.example/match/api/list_match.jsp";
            // Sends the team id, the cursor in "to", the login token, the device id and the
            // begin/end days.
            Ion.with(getContext()).load(url).addQuery("team_id", id)
                    .addQuery("to", to)
                    .addQuery("token", AccountHelper.getLoginToken())
                    .addQuery("udid", DevUtil.getDeviceId(getContext()))
                    .addQuery("begin", sdf.format(beginDate))
                    .addQuery("end", sdf.format(endDate)).asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e,
                                                JsonObject jsonObject) {
                            boolean loaded = false;
                            // Three outcomes show a toast and leave loaded false: a failed
                            // request, a response whose code is not 0 (its message is shown), and
                            // any exception while reading the response, such as a missing field or
                            // a date that cannot be parsed.
                            if (e == null) {
                                try {
                                    int code = jsonObject.get("code")
                                            .getAsInt();
                                    if (code == 0) {
                                        String begin = jsonObject.get("begin")
                                                .getAsString();
                                        // The server's begin and end replace the requested range,
                                        // and minDate/maxDate only grow outward to include them.
                                        beginDate = sdf.parse(begin);
                                        if (beginDate.getTime() < minDate
                                                .getTime()) {
                                            minDate = beginDate;
                                        }
                                        String end = jsonObject.get("end")
                                                .getAsString();
                                        endDate = sdf.parse(end);

                                        if (endDate.getTime() > maxDate
                                                .getTime()) {
                                            maxDate = endDate;
                                        }
                                        // Kept for the next request, whichever load path sends it.
                                        to = jsonObject.get("to")
                                                .getAsString();

                                        JsonObject data = jsonObject.get(
                                                "data").getAsJsonObject();
                                        Set<Map.Entry<String, JsonElement>> entry = data
                                                .entrySet();
                                        ArrayList<MatchListCell.Item> cellList;
                                        MatchListCell.Item item;
                                        boolean b = false;
                                        for (Map.Entry<String, JsonElement> e1 : entry) {
                                            String key = e1.getKey();
                                            JsonArray values = e1.getValue()
                                                    .getAsJsonArray();
                                            // A date with an empty array is skipped, so the
                                            // matches already held for that day stay; a non-empty
                                            // array replaces that day's list completely.
                                            if (values.size() > 0) {
                                                cellList = dataMap.get(key);
                                                if (cellList != null) {
                                                    dataMap.remove(key);
                                                }

                                                cellList = new ArrayList<MatchListCell.Item>();

                                                Iterator<JsonElement> iterator = values
                                                        .iterator();
                                                while (iterator.hasNext()) {
                                                    JsonElement jsonElement = iterator
                                                            .next();
                                                    item = new MatchListCell.Item(
                                                            0, key, jsonElement
                                                            .getAsJsonObject());
                                                    cellList.add(item);
                                                    // b records whether this response carried at least
                                                    // one match across all dates.
                                                    b = true;
                                                }
                                                dataMap.put(key, cellList);
                                            }
                                        }

                                        // moreContent is updated only when the response's end
                                        // reaches the current maxDate, and then it turns false if
                                        // the response held no matches at all.
                                        if (sdf.format(endDate).equals(
                                                sdf.format(maxDate))) {
                                            moreContent = b;
                                        }

                                        reloadListView(init);
                                        loaded = true;

                                    } else {

                                        Toast toast = Toast
                                                .makeText(
                                                        getContext(),
                                                        jsonObject.get(
                                                                "message")
                                                                .getAsString(),
                                                        Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                } catch (Exception e2) {
                                    Toast toast = Toast
                                            .makeText(getContext(), "接口异常",
                                                    Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            } else {
                                Toast toast = Toast.makeText(getContext(),
                                        "网络异常", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                            // a failed page is asked for again by the next refresh or load-more
                            if (!loaded) {
                                // Restores the edge saved by refreshing or loadMore; after a
                                // failed refresh from today-20, minDate goes back from today-40 to
                                // today-20.
                                if (prevMinDate != null) {
                                    minDate = prevMinDate;
                                }
                                if (prevMaxDate != null) {
                                    maxDate = prevMaxDate;
                                }
                            }
                            // Cleared on every outcome, so a later failure cannot roll back to an
                            // older edge.
                            prevMinDate = null;
                            prevMaxDate = null;
                            // loading is cleared only after the callback returns, so a load
                            // started from inside the callback is answered at once without a
                            // request.
                            callback.callback(null);
                            loading = false;
                        }
                    });
        }

    }
}
