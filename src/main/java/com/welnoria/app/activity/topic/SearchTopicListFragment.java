/*
 * Shows topic search results as a pulled list whose request address is rebuilt by search. search
 * puts the percent-encoded key into url and calls onPullDown, and getUrl returns that url.
 * getSubType describes the response as DataWrapper<TopicWrapper>, and parse(DataWrapper) takes its
 * inner Topic list. A tapped row's Topic is passed to the OnTopicClickListener that
 * SearchTopicFragment sets.
 */
package com.welnoria.app.activity.topic;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welnoria.app.activity.base.pullsavefragment.PullSaveFragment;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.Topic;
import com.welnoria.app.model.TopicWrapper;
import com.welnoria.app.model.Wrapper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class SearchTopicListFragment extends PullSaveFragment<Topic, TopicWrapper> {
    /**
     * Starts without a key and is replaced on each non-empty search.
     */
    String url = "http://api.sports-forum.example/bbs/api/search/subject";
    private TopicFragment.OnTopicClickListener onTopicClickListener;

    @Override
    public List<Topic> parse(JsonObject jsonObject) {
        return null;
    }

    @Override
    public PullListAdapter<Topic> getPullListAdapter() {
        return new SearchTopicListAdapter(getActivity(), list);
    }

    @Override
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Clicks are ignored when no listener is set or the row id is negative.
                if (onTopicClickListener != null && (int) id >= 0) {
                    // The row id is used directly as the index into list; header rows give -1.
                    onTopicClickListener.setOnItemClick(list.get((int) id));
                }
            }
        };
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, List<String>> getParams() {
        return null;
    }

    @Override
    public Type getType() {
        return null;
    }

    @Override
    public Type getSubType() {
        // Matches the second type argument of PullSaveFragment, TopicWrapper, wrapped in
        // DataWrapper. The anonymous subclass keeps the generic type after erasure.
        Type type = new TypeToken<DataWrapper<TopicWrapper>>() {
        }.getType();
        return type;
    }

    @Override
    public Class<? extends Wrapper> getBeanClass() {
        return null;
    }

    @Override
    public boolean isSavePagerInstance() {
        return true;
    }

    @Override
    public void initDataView(boolean isCreate) {

    }

    public void search(String key) {
        LogUtil.i(this, "key -- >" + key);
        // A null or empty key does nothing beyond the log. Otherwise the key is percent-encoded;
        // for example, "a b" becomes "a%20b", giving ".../search/subject?key=a%20b".
        if (!TextUtils.isEmpty(key)) {
            url = "http://api.sports-forum.example/bbs/api/search/subject?key=" + Uri.encode(key);
            onPullDown();
        }
    }

    @Override
    public void onParseSucesss() {
        LogUtil.i(this, "onParseSucesss" + list.toString());
        super.onParseSucesss();
    }

    @Override
    public List<Topic> parse(DataWrapper<TopicWrapper> wrapper) {
        // Returns the Topic list inside the wrapper's data, or null when the wrapper or its data
        // is null.
        if (wrapper != null && wrapper.getData() != null) {
            LogUtil.i(this, "parse" + wrapper.getData().getList().toString());
            return wrapper.getData().getList();
        }
        return null;
    }

    @Override
    public void onRequestPrepare() {

    }

    public TopicFragment.OnTopicClickListener getOnTopicClickListener() {
        return onTopicClickListener;
    }

    public void setOnTopicClickListener(
            TopicFragment.OnTopicClickListener onTopicClickListener) {
        this.onTopicClickListener = onTopicClickListener;
    }
}
