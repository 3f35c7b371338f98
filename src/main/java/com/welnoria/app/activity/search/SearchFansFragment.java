/*
 * Lists users matching a search keyword by filling the hooks of PullSaveFragment: getUrl,
 * getParams and getSubType describe the request, and parse pulls the user list from the response.
 * SearchPostAndFansFragment sets searchValue and calls onAutoPullDown on the list to load results,
 * since manual pull-down is turned off. Tapping a row opens PersonalTerminalActivity with that
 * user's id. Every completed request clears the static SearchPostAndFansFragment.isSearching flag.
 */
package com.welnoria.app.activity.search;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.welnoria.app.activity.base.pullsavefragment.PullSaveFragment;
import com.welnoria.app.activity.ta.PersonalTerminalActivity;
import com.welnoria.app.adapter.FansAdapter;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.User;
import com.welnoria.app.model.UserExtra;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFansFragment extends PullSaveFragment<User, UserExtra> {

    /**
     * Default keyword; getUrl returns null when it is empty.
     */
    private String searchValue = "我";

    @Override
    public List<User> parse(DataWrapper<UserExtra> t) {
        // Yields null when the wrapper or its data is missing.
        return t != null && t.getData() != null ? t.getData().getList() : null;
    }

    /**
     * 不需要下拉刷新
     */

    @Override
    public void onListViewInit() {
        super.onListViewInit();
        listView.setPullDownEnable(false);
    }

    @Override
    public PullListAdapter<User> getPullListAdapter() {
        return new FansAdapter(getActivity(), list);
    }

    @Override
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
                // Rows with a negative id are skipped, so the id is never used as a negative list
                // index.
                if (id < 0) {
                    return;
                }
                // When the fragment has arguments, the user id is written into that same bundle,
                // so it carries over to later taps.
                Bundle bundle = getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // The row id is used as the index into list, and the user id is passed as a
                // string.
                bundle.putString("key_string", list.get((int) id).getId() + "");
                JumpUtil.toActivity(getActivity(), PersonalTerminalActivity.class, bundle, true, false);
            }
        };
    }

    @Override
    public String getUrl() {
        // An empty keyword gives no URL; a string of spaces still passes this check.
        if (searchValue.length() == 0) {
            return null;
        }
        return "https://api.sportsforum.example/bbs/api/search/user";
    }

    @Override
    public Map<String, List<String>> getParams() {
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        List<String> v = new ArrayList<String>();
        v.add(searchValue);
        map.put("key", v);
        return map;
    }

    @Override
    public Type getSubType() {
        return new TypeToken<DataWrapper<UserExtra>>() {
        }.getType();
    }

    public String getSearchValue() {
        return searchValue;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    @Override
    public void onRequsetComplete() {
        super.onRequsetComplete();
        // Lets the parent's text watcher and search action start the next search.
        SearchPostAndFansFragment.isSearching = false;
    }
}
