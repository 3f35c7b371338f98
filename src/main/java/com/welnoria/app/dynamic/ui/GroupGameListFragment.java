/*
 * Configures a paged, pull-to-refresh list of GroupGame items on top of PullListSaveFragment.
 * These overrides supply the base class with the request URL, the Gson type of the response and
 * the adapter. A response is deserialized as a DataListWrapper of GroupGame, and parse unwraps its
 * data list for the adapter. Pulling in both directions is enabled, as is saving of pager and tab
 * status.
 */
package com.welnoria.app.dynamic.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welnoria.app.dynamic.ui.savefragment.PullListSaveFragment;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.GroupGame;
import com.welnoria.app.view.pulllistview.PullListAdapter;

import java.lang.reflect.Type;
import java.util.List;

public class GroupGameListFragment extends PullListSaveFragment<GroupGame> {


    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected PullListAdapter getAdapter() {
        return new GroupGameAdapter(getActivity(), list);
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return null;
    }

    @Override
    protected Class getBeanClass() {
        return null;
    }

    @Override
    protected Type getType() {
        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds a
        // DataListWrapper of GroupGame rather than of raw maps.
        return new TypeToken<DataListWrapper<GroupGame>>() {
        }.getType();
    }


    @Override
    protected List<GroupGame> parse(Object pObject) {
        // A null response object gives a null list, not an empty one.
        return pObject != null ? ((DataListWrapper) pObject).getData() : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // This runs after super, so listView already exists. A height of zero hides the line
        // between rows.
        listView.setDividerHeight(0);
        return view;
    }

    @Override
    protected String getUrl() {
        return "http://api.sportsapp.example/bbs/api/column/events";
    }

    @Override
    protected void afteronSuccessed(JsonObject pJsonObject) {
        super.afteronSuccessed(pJsonObject);
        // The list footer is hidden after each successful load.
        listView.getFooterView().setVisibility(View.GONE);
    }

    @Override
    protected boolean isSavePagerStatus() {
        return true;
    }

    @Override
    protected boolean isPullDown() {
        return true;
    }

    @Override
    protected boolean isPullUp() {
        return true;
    }

    @Override
    protected String getPullDownTimeTag() {
        // The tag is the runtime class name, so it differs between fragment classes but is shared
        // by instances of the same class.
        return getClass().getName();
    }


    @Override
    protected boolean isSaveTabStatus() {
        return true;
    }
}
