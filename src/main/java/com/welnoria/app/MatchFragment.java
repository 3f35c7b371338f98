/*
 * Shows a date-sectioned list of matches for a chosen filter, loading it from a remote JSON
 * endpoint one date window at a time. A popup lists filter labels whose tags are the filter
 * values. Picking one hands the value to the adapter, which clears its data and resets the window
 * to seven days before today through eight days after; the list is then reloaded. The adapter
 * keeps a date-sorted map of sections, widens its outer bounds backwards on refresh and forwards
 * on load-more, and rebuilds the flat list of headers and rows after each successful response. A
 * broadcast receiver swaps the banner background, and showing or hiding the fragment is reported
 * to Umeng analytics.
 */
package com.welnoria.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.activity.user.BaseFragmentListener;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.CstTopBanner;
import com.welnoria.app.widget.MatchListCell;
import com.welnoria.app.widget.RefreshListView;
import com.welnoria.app.widget.RefreshPinnedAdapter;
import com.umeng.analytics.MobclickAgent;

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

public class MatchFragment extends BaseFragment implements BaseFragmentListener {
    /**
     * 比赛
     */
    static String TAG = "MatchFragment";

    private MatchAdapter adapter;
    private RefreshListView listView;
    private PopupWindow mPopupWindow;
    /**
     * filter is the tag of the filter last applied and stops setFilter from reapplying it;
     * filterName is the label shown as the title.
     */
    private String filter, filterName;
    private LinearLayout filterView;
    private TextView title;
    private CstTopBanner topBanner;
    private Button refreshBtn;
    public static boolean isAccountExchanged = false;

    /**
     * Set once the background loader reports what == 0, and passed back into later background
     * loads.
     */
    private boolean hasCusBackgroud;
    private RelativeLayout topLayout;
    private ImageView filterIv;
    /**
     * 28dp converted to pixels for the current display; being static, every instance sees the last
     * computed value.
     */
    private static int ajust = 0;

    @Override
    public void onDestroy() {
        // Pairs with the registration in initViews, so the receiver does not stay registered with
        // the activity after the fragment is gone.
        getActivity().unregisterReceiver(bannerRreceiver);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // At first creation filterName is still null, because initFilter only runs later from
        // onCreateView.
        call();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_match, container, false);

        listView = (RefreshListView) view.findViewById(R.id.match_listView);
        refreshBtn = (Button) view.findViewById(R.id.match_refresh_btn);
        // Inflated without a parent because it becomes the content of the popup window, not part
        // of this layout.
        filterView = (LinearLayout) inflater.inflate(R.layout.main_match_filter, null);

        ajust = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28,
                getActivity().getResources().getDisplayMetrics());
        // Order matters: the adapter needs listView, and initFilter's first setFilter does nothing
        // while adapter is null.
        initAdapter();
        initFilter();
        initViews(view);

        return view;
    }

    private void initViews(View view) {
        refreshBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                listView.reload();
            }
        });
        // The final true makes the popup focusable, so it takes focus while shown.
        mPopupWindow = new PopupWindow(filterView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the closed-state icon and shows the chosen label on every dismissal,
                // including the one a filter selection triggers.
                filterIv.setImageResource(R.drawable.btn_options_on);
                filterIv.invalidate();
                title.setText(filterName);
            }
        });
        // The host banner may be absent; the views found below, inside this fragment's own layout,
        // get the same toggle listener either way.
        topBanner = getTopBanner();
        if (topBanner != null) {
            topBanner.setRight(R.drawable.btn_filter, null, topBannerOnClickListener);
            topBanner.setCentre(null, filterName, topBannerOnClickListener);
        }
        topLayout = (RelativeLayout) view.findViewById(R.id.topbanner);
        filterIv = (ImageView) view.findViewById(R.id.btn_filter);
        title = (TextView) view.findViewById(R.id.title);
        filterIv.setOnClickListener(topBannerOnClickListener);
        title.setOnClickListener(topBannerOnClickListener);

        // This local variable shadows the filter field; it only selects the banner broadcast
        // action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welnoria.app.topbannner");
        getActivity().registerReceiver(bannerRreceiver, filter);
    }

    /**
     * Toggles the popup: opening anchors it under topLayout and shows the open-state icon, while
     * closing relies on the dismiss listener to switch the icon back.
     */
    View.OnClickListener topBannerOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                mPopupWindow.showAsDropDown(topLayout);
                filterIv.setImageResource(R.drawable.btn_options_off);
            }
        }
    };

    private void initAdapter() {
        adapter = new MatchAdapter(getActivity(), listView);
        listView.setAdapter(adapter);
    }

    private void initFilter() {
        // Every child of filterView must be a TextView with a tag; the tag is the filter value
        // sent to the server and the text is the label.
        for (int i = 0; i < filterView.getChildCount(); i++) {
            TextView tv = (TextView) filterView.getChildAt(i);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterName = ((TextView) view).getText().toString();
                    topBanner.setCentre(null, filterName, topBannerOnClickListener);
                    for (int i = 0; i < filterView.getChildCount(); i++) {
                        TextView tv = (TextView) filterView.getChildAt(i);
                        // Entries are matched by tag, so the tapped entry gets the app colour and
                        // all others turn white.
                        if (tv.getTag().equals(view.getTag())) {
                            tv.setTextColor(getActivity().getResources().getColor(R.color.app_mian));
                        } else {
                            tv.setTextColor(Color.parseColor("#FFFFFF"));
                        }
                    }
                    // Dismissing first lets the dismiss listener put the new filterName into the
                    // title before the list reloads.
                    mPopupWindow.dismiss();
                    setFilter(view.getTag().toString());
                }
            });
        }
        // Selects the first entry at start-up, so filterView needs at least one child.
        setFilter(filterView.getChildAt(0).getTag().toString());
        filterName = ((TextView) filterView.getChildAt(0)).getText().toString();
        ((TextView) filterView.getChildAt(0)).setTextColor(getActivity().getResources().getColor(R.color.app_mian));
    }

    public void setFilter(String filter) {
        // Re-picking the current filter does nothing: with "a" applied, tapping "a" again keeps
        // the data and scroll position, while tapping "b" clears the adapter and reloads.
        if (adapter != null && !filter.equals(this.filter)) {
            this.filter = filter;
            adapter.setFilter(filter);
            listView.reload();
        }
    }

    private BroadcastReceiver bannerRreceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context c, Intent in) {
            // The background image URL is stored under key 2; when none is stored the broadcast is
            // ignored.
            String url = PersonalCenterUpgradeFragment.map.get(2);
            if (url != null) {
                HomeFragment.loadBackgroudImage(getActivity(), url, hasCusBackgroud, topLayout, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // A what of 0 marks the banner as carrying a custom background from now
                        // on.
                        if (msg.what == 0) {
                            hasCusBackgroud = true;
                        }
                    }
                });
            }
        }
    };

    // 切换账号时刷新
    public void onAccountExchangeRefresh() {
        // Reloads with the current filter and window unchanged.
        listView.reload();
    }

    /**
     * Adapter of section headers and match rows; Callback, loading, moreContent, fixedSection and
     * tempFixedSection come from RefreshPinnedAdapter, and fixedSection is 0 for initial-load
     * mode, -1 for reselect mode, or a list position.
     */
    static class MatchAdapter extends RefreshPinnedAdapter<MatchListCell.Item> {
        private String filter;
        /**
         * Date key of the section to keep in view after a pull-to-refresh; null in every other
         * mode.
         */
        private String fixedDate;

        public MatchAdapter(Context context, RefreshListView parent) {
            super(context);
            this.listview = parent;
            // Sections are keyed by yyyy-MM-dd strings and ordered by parsed date; sdf is a field
            // initializer, so it is ready before this constructor body runs. A key that cannot be
            // parsed compares equal to any other key.
            dataMap = new TreeMap<String, ArrayList<MatchListCell.Item>>(new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    try {
                        Date d1 = sdf.parse(lhs);
                        Date d2 = sdf.parse(rhs);
                        if (d1.getTime() > d2.getTime())
                            return 1;
                        else if (d1.getTime() < d2.getTime())
                            return -1;
                        else
                            return 0;
                    } catch (ParseException e) {
                        return 0;
                    }
                }
            });
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        RefreshListView listview;
        Calendar cal = Calendar.getInstance();
        /**
         * minDate and maxDate bound all loaded days; prevMinDate and prevMaxDate hold their
         * earlier values during a refresh or load-more so a failed request can roll them back.
         */
        Date minDate;
        Date prevMinDate;
        Date maxDate;
        Date prevMaxDate;
        /**
         * beginDate and endDate are the window of the current request, later replaced by the range
         * the server returns.
         */
        Date beginDate;
        String to;
        Date endDate;
        final Map<String, ArrayList<MatchListCell.Item>> dataMap;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MatchListCell.Item item = getItem(position);
            View view;
            if (item.getType() == MatchListCell.Item.SECTION) {
                // A recycled row is reused only when it is the matching kind of view; otherwise a
                // fresh one is inflated.
                if (convertView == null || !(convertView instanceof RelativeLayout)) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.match_cell_section, parent, false);
                } else {
                    view = convertView;
                }
                TextView tv = (TextView) view.findViewById(R.id.match_cell_section_textView);
                tv.setText(item.getSectionText());
            } else {
                MatchListCell cell;
                if (convertView == null || !(convertView instanceof MatchListCell)) {
                    cell = (MatchListCell) LayoutInflater.from(getContext()).inflate(R.layout.match_cell, parent,
                            false);
                    // initViews runs once per inflated cell; reused cells only get reload.
                    cell.initViews();
                } else {
                    cell = (MatchListCell) convertView;
                }
                cell.reload(item);
                view = cell;
            }
            view.setTag(position);
            return view;
        }

        @Override
        public int getViewTypeCount() {
            // One type for section headers and one for match rows, so getType must return 0 or 1,
            // as ListView requires view types below this count.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            MatchListCell.Item entity = getItem(position);
            return entity.getType();
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Only section header rows are reported as pinned.
            return viewType == MatchListCell.Item.SECTION ? true : false;
        }

        @Override
        public void refreshing(Callback callback) {
            // A request is already in flight: the callback is completed at once and no window is
            // changed.
            if (loading) {
                callback.callback(null);
                return;
            }
            // Pull-to-refresh extends backwards by a week: with earliest loaded day D the request
            // covers D-7 to D, minDate becomes D-7 and prevMinDate keeps D for rollback.
            endDate = minDate;
            cal.setTime(endDate);
            cal.add(Calendar.DATE, -7);

            prevMinDate = minDate;
            minDate = beginDate = cal.getTime();

            // 获取第一个section的日期
            Set<String> keys = dataMap.keySet();
            // Takes only the earliest section, so after the rebuild the list selects the first row
            // of what was the top section; with an empty map fixedDate keeps its earlier value.
            for (Iterator<String> it = keys.iterator(); it.hasNext();) {
                String s = it.next();
                fixedDate = s;
                System.out.println("fixedDate " + fixedDate);
                break;
            }

            loadData(callback, false);
        }

        public void setFilter(String filter) {
            // Drops all rows and sections; no request is made here, MatchFragment.setFilter
            // reloads the list afterwards.
            super.clear();
            dataMap.clear();
            this.filter = filter;
            // Window from today minus 7 days to today plus 8 (-7 then +15), which also becomes the
            // whole loaded range; fixedSection 0 makes the rebuild jump to the first match whose
            // state is 2 or less.
            cal.setTime(new Date());
            cal.add(Calendar.DATE, -7);

            minDate = beginDate = cal.getTime();

            cal.add(Calendar.DATE, 15);
            maxDate = endDate = cal.getTime();
            fixedSection = 0;
        }

        @Override
        public void initLoad(Callback callback) {
            if (loading) {
                callback.callback(null);
                return;
            }
            // Same window as setFilter, but minDate and maxDate are left as they are.
            cal.setTime(new Date());
            cal.add(Calendar.DATE, -7);
            beginDate = cal.getTime();

            cal.add(Calendar.DATE, 15);
            endDate = cal.getTime();
            fixedDate = null;
            fixedSection = 0;
            // fixedDate null with fixedSection 0 selects initial-load mode in reloadListView.
            loadData(callback, true);
        }

        @Override
        public void loadMore(Callback callback) {
            if (loading) {
                callback.callback(null);
                return;
            }
            // Load-more extends forwards a week: with latest loaded day M the request covers M to
            // M+7, maxDate becomes M+7 and prevMaxDate keeps M.
            beginDate = maxDate;
            cal.setTime(beginDate);
            cal.add(Calendar.DATE, 7);
            endDate = cal.getTime();
            prevMaxDate = maxDate;
            maxDate = endDate;
            // -1 with no fixedDate makes reloadListView reselect the position remembered in
            // tempFixedSection instead of searching again.
            fixedSection = -1;
            fixedDate = null;
            loadData(callback, false);
        }

        @Override
        public void reload(Callback callback) {
            // Re-requests the current begin and end window; unlike the other entry points it does
            // not check loading.
            fixedSection = -1;
            fixedDate = null;
            loadData(callback, false);
        }

        final void reloadListView(boolean isRefresh) {
            // 刷新adapter
            clear();
            // i tracks the list position of the next row, counting headers and items alike.
            int i = 0;
            for (String sectionName : dataMap.keySet()) {
                MatchListCell.Item section = new MatchListCell.Item(MatchListCell.Item.SECTION, sectionName, null);

                add(section);
                // From here i is the position of the section's first item.
                i++;
                ArrayList<MatchListCell.Item> items = dataMap.get(sectionName);
                if (fixedDate != null) {// 刷新

                    // fixedSection becomes that first item's position; other sections advance i
                    // past their items.
                    if (sectionName.equals(fixedDate)) {
                        fixedSection = i;
                        tempFixedSection = fixedSection;
                    } else {
                        i += items.size();
                    }
                    // 初始加载
                } else if (fixedSection == 0) {
                    // The first item with state 2 or less is chosen. Example: a first section with
                    // states 3, 3, 1 puts the header at 0 and its items at 1 to 3, so i goes 1, 2,
                    // 3 and fixedSection becomes 3; once non-zero, later sections skip this
                    // branch.
                    for (MatchListCell.Item item : items) {
                        if (item.getMatch().getState() <= 2) {
                            fixedSection = i;
                            tempFixedSection = fixedSection;
                            break;
                        } else {
                            i++;
                        }
                    }
                }
                addAll(items);
                // In load-more and reload mode this runs while the first section is handled,
                // restoring and selecting the earlier anchor; fixedSection then stops being -1, so
                // it runs once per rebuild.
                if (fixedSection == -1 && tempFixedSection > 0) {
                    fixedSection = tempFixedSection;
                    notifyDataSetChanged();
                    listview.setSelection(fixedSection);
                }
            }
        }

        public void ajustRefreshListView() {
            // Posting defers the scroll until pending layout is done; it scrolls the content of
            // the first visible child by 100 pixels, not the list itself.
            listview.post(new Runnable() {
                @Override
                public void run() {
                    listview.getChildAt(0).scrollBy(0, 100);
                }
            });
        }

        private void loadData(final Callback callback, final boolean isRefresh) {
            // Set here and cleared only at the end of the callback, so refreshing, initLoad and
            // loadMore refuse to start while this request is outstanding.
            loading = true;
            // GET with login token, device id, current filter and the window as yyyy-MM-dd dates;
            // noCache skips any cached response.
            Ion.with(getContext())//
                    .load("https://api.sports.example/match/api/list_match.jsp")//
                    .noCache()//
                    .addQuery("token", AccountHelper.getLoginToken())//
                    .addQuery("udid", DevUtil.getDeviceId(getContext()))//
                    .addQuery("filter", filter)//
                    .addQuery("begin", sdf.format(beginDate))//
                    .addQuery("end", sdf.format(endDate))//
                    .asJsonObject()//
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            boolean loaded = false;
                            LogUtil.i(TAG, "  数据 访问  结束");
                            if (e != null) {
                                LogUtil.i(TAG, "  数据 访问  结束" + e.toString());
                            }
                            if (result != null) {
                                LogUtil.i(TAG, "  数据 访问  结束" + result.toString());
                            }

                            if (e != null) {// 接口失败
                                e.printStackTrace();
                                // A network failure only shows a toast; loaded stays false so the
                                // bounds roll back below.
                                Toast t = Toast.makeText(getContext(), "网络异常", Toast.LENGTH_LONG);
                                t.setGravity(Gravity.CENTER, 0, 0);
                                t.show();
                            } else {
                                try {
                                    // Any exception in this block, such as a null result, a
                                    // missing field or an unparsable date, ends in the generic
                                    // toast below with loaded false.
                                    if (result.get("code").getAsInt() == 0) {// 成功

                                        String begin = result.get("begin").getAsString();
                                        // The server's begin and end replace the requested window
                                        // and can only widen minDate and maxDate, never narrow
                                        // them.
                                        beginDate = sdf.parse(begin);
                                        if (beginDate.getTime() < minDate.getTime()) {
                                            minDate = beginDate;
                                        }
                                        String end = result.get("end").getAsString();
                                        endDate = sdf.parse(end);
                                        if (endDate.getTime() > maxDate.getTime()) {
                                            maxDate = endDate;
                                        }
                                        to = result.get("to").getAsString();
                                        JsonElement element = result.get("data");
                                        if (element != null) {
                                            // 赛事循环
                                            Set<Map.Entry<String, JsonElement>> entrySets = element.getAsJsonObject()
                                                    .entrySet();
                                            boolean noContent = false;
                                            // Each key is a section date and each value its match
                                            // array; empty arrays leave any stored section as it
                                            // was.
                                            for (Map.Entry<String, JsonElement> entry : entrySets) {
                                                JsonArray items = entry.getValue().getAsJsonArray();
                                                if (items.size() > 0) {
                                                    String sectionName = entry.getKey();
                                                    // 刷新section或更多section
                                                    ArrayList<MatchListCell.Item> dataList = dataMap.get(sectionName);
                                                    if (dataList != null) {
                                                        // A returned section replaces the stored one
                                                        // entirely rather than merging with it.
                                                        dataMap.remove(sectionName);
                                                    }
                                                    dataList = new ArrayList<MatchListCell.Item>();
                                                    for (Iterator<JsonElement> list = items.iterator(); list.hasNext();) {
                                                        JsonElement ele = list.next();
                                                        MatchListCell.Item item = new MatchListCell.Item(
                                                                MatchListCell.Item.ITEM, sectionName, ele
                                                                        .getAsJsonObject());

                                                        dataList.add(item);
                                                        // Despite its name, noContent ends up true when at
                                                        // least one match arrived.
                                                        noContent = true;
                                                    }// 赛事循环结束
                                                    dataMap.put(sectionName, dataList);
                                                }

                                            }

                                            // 本次没有获取到数据，设置moreContent = false表示已无最新数据
                                            if (sdf.format(endDate).equals(sdf.format(maxDate))) {
                                                // moreContent changes only when this response
                                                // reaches maxDate: a load-more returning matches
                                                // keeps it true, one returning none sets it false,
                                                // and a refresh inside the range leaves it alone.
                                                moreContent = noContent;
                                            }

                                            reloadListView(isRefresh);
                                            loaded = true;

                                        } else {
                                            Toast t = Toast.makeText(getContext(), "没有相关的比赛数据", Toast.LENGTH_LONG);
                                            t.setGravity(Gravity.CENTER, 0, 0);
                                            t.show();
                                        }

                                    } else {
                                        // A non-zero code shows the server's message field as the
                                        // toast.
                                        Toast t = Toast.makeText(getContext(), result.get("message").getAsString(),
                                                Toast.LENGTH_LONG);
                                        t.setGravity(Gravity.CENTER, 0, 0);
                                        t.show();
                                    }
                                } catch (Exception ee) {
                                    ee.printStackTrace();
                                    Toast t = Toast.makeText(getContext(), "接口异常!", Toast.LENGTH_LONG);
                                    t.setGravity(Gravity.CENTER, 0, 0);
                                    t.show();
                                }
                            }
                            // a failed page is asked for again by the next refresh or load-more
                            if (!loaded) {
                                if (prevMinDate != null) {
                                    minDate = prevMinDate;
                                }
                                if (prevMaxDate != null) {
                                    maxDate = prevMaxDate;
                                }
                            }
                            // Cleared after every response, so rollback only applies to the
                            // request that saved these values.
                            prevMinDate = null;
                            prevMaxDate = null;
                            // The callback runs while loading is still true; loading is released
                            // only after it returns.
                            callback.callback(null);
                            loading = false;

                        }
                    });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports the page as ending or starting to Umeng analytics each time the fragment is
        // hidden or shown.
        if (hidden)
            MobclickAgent.onPageEnd("赛事");
        else
            MobclickAgent.onPageStart("赛事");
    }

    @Override
    public void call() {
        // Puts the filter button and the current filter label on the host's banner through
        // BaseFragment, sharing the popup toggle listener.
        setRight(R.drawable.btn_filter, topBannerOnClickListener);
        setCenter(filterName);
    }

}
