/*
 * Shows a pinned-header topic list made of two parts: a recent list kept in SharedPreferences as
 * JSON and a list fetched from the search address. A freshly made recent list and each fetched
 * list begin with a header Topic whose count is -1. assembleData joins a copy of the recent list
 * followed by the fetched list, and getDataLocal and getDataOnline both rebuild the adapter list
 * from the current fields this way. The recent list is written back in onStart, on refresh and in
 * onDestroy, and addToLocalList lets the host record a picked topic in it.
 */
package com.welnoria.app.activity.topic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragment;
import com.welnoria.app.activity.tu.OnItemClickListener;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.Topic;
import com.welnoria.app.model.TopicData;
import com.welnoria.app.model.TopicWrapper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.pinnedlistview.PullPinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public class TopicFragment extends BaseFragment {

    private String mUrl = "http://api.sports-forum.example/bbs/api/search/subject";

    private String TAG = "TopicFragment";
    private PullPinnedHeaderListView mListView;
    private TopicAdapter mAdapter;
    private OnTopicClickListener onTopicClickListener;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Preference key under which saveLocalData writes, and getDataLocal reads, the recent list as
     * JSON.
     */
    private String KEY = "key_topicFragment";
    /**
     * The last key sent to getDataOnline. It starts empty and is reused on pull-to-refresh.
     */
    private String mKey = "";
    private List<Topic> mLocalTpoicList = new ArrayList<Topic>();
    private List<Topic> mOnlineTpoicList = new ArrayList<Topic>();
    private Gson mGson = new Gson();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreferences = getActivity().getSharedPreferences("welnoria_file_topic", Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic, container, false);

        // initView must come first, because getDataLocal swaps the list of the mAdapter that
        // initView creates.
        initView(view);
        getDataLocal();

        getDataOnline(mKey);
        return view;
    }

    private void initView(View view) {
        mListView = (PullPinnedHeaderListView) view
                .findViewById(R.id.fragment_topic_listview);

        mListView.setEnablePullRefresh(true);
        mListView
                .setOnPullToReFreshListener(new PullPinnedHeaderListView.OnPullToReFreshListener() {

                    @Override
                    public void onReFresh() {
                        LogUtil.i(TAG, "onReFresh");
                        getDataOnline(mKey);
                        saveLocalData();
                        getDataLocal();
                    }
                });
        mAdapter = new TopicAdapter(getActivity(), mLocalTpoicList);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // The position indexes the adapter's current list, which is the assembled one, so
                // it may point into either the recent part or the fetched part.
                Topic topic = mAdapter.getmList().get(position);
                if (onTopicClickListener != null) {
                    onTopicClickListener.setOnItemClick(topic);
                }
            }
        });
        mListView.setAdapter(mAdapter);
    }

    public void addToLocalList(Topic topic) {
        // A topic with the same name is taken out first, and the new topic gets that entry's use
        // count plus one; for example, a stored entry with usedTime 3 gives the new one usedTime
        // 4.
        for (int i = 0; i < mLocalTpoicList.size(); i++) {
            if (topic.getTopicName().equals(mLocalTpoicList.get(i).getTopicName())) {
                topic.setUsedTime(mLocalTpoicList.get(i).getUsedTime() + 1);
                mLocalTpoicList.remove(i);
                break;
            }
        }
        // Caps the list at ten rows counting the header. With a header and nine topics (size 10)
        // and a new name, the row at index 9 is dropped, and the insert then brings the size back
        // to 10.
        if (mLocalTpoicList.size() > 9) {
            mLocalTpoicList.remove(9);
        }

        // The topic goes to index 1, just below the header at index 0. An empty list receives
        // nothing.
        if (mLocalTpoicList.size() >= 1) {
            mLocalTpoicList.add(1, topic);
        }
    }

    public void getDataOnline(String key) {
        mKey = key;
        // Waits at most 3000 ms and sends the key as the "key" body parameter. The reply is parsed
        // as DataWrapper<TopicWrapper>.
        Builders.Any.U u = Ion.with(getActivity()).load(mUrl).setTimeout(3000).setBodyParameter("key", key);
        u.as(new TypeToken<DataWrapper<TopicWrapper>>() {
        }).setCallback(new FutureCallback<DataWrapper<TopicWrapper>>() {

            @Override
            public void onCompleted(Exception e, DataWrapper<TopicWrapper> dataWrapper) {
                // On failure the previous fetched list stays. stopRefresh runs either way, so the
                // pull indicator ends.
                if (e == null) {
                    if (mOnlineTpoicList != null) {
                        mOnlineTpoicList.clear();
                    } else {
                        mOnlineTpoicList = new ArrayList<Topic>();
                    }
                    List<Topic> list = dataWrapper.getData().getList();
                    // Header row for the fetched part, which TopicAdapter recognises by its count
                    // of -1.
                    list.add(0, new Topic("热门话题", -1));
                    mOnlineTpoicList.addAll(list);
                    mAdapter.setmList(assembleData());
                    mAdapter.notifyDataSetChanged();
                }
                mListView.stopRefresh(true);
            }
        });
    }

    private void getDataLocal() {
        String listJson = mPreferences.getString(KEY, "");
        // When fromJson yields null, a new recent list holding only the header is made. Stored
        // data with a null list gets an empty list without a header.
        TopicData data = mGson.fromJson(listJson, TopicData.class);
        if (data == null) {
            mLocalTpoicList = new ArrayList<Topic>();
            mLocalTpoicList.add(0, new Topic("最近使用", -1));
        } else {
            mLocalTpoicList = data.getList();
        }
        if (mLocalTpoicList == null) {
            mLocalTpoicList = new ArrayList<Topic>();
        }
        mAdapter.setmList(assembleData());
        mAdapter.notifyDataSetChanged();
    }

    private void saveLocalData() {
        // The list is wrapped in TopicData and serialized with Gson, and commit writes it
        // synchronously before returning.
        TopicData localData = new TopicData(mLocalTpoicList, "");
        String dataString = mGson.toJson(localData);
        mEditor.putString(KEY, dataString);
        mEditor.commit();
    }

    private List<Topic> assembleData() {
        // Copies the recent list, so adding the fetched rows does not change mLocalTpoicList
        // itself.
        List<Topic> list = new ArrayList<Topic>(mLocalTpoicList);
        list.addAll(mOnlineTpoicList);
        return list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the recent list, including a topic that addToLocalList added just before the host
        // activity finished.
        saveLocalData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Saves the in-memory recent list, then reloads it from storage; saving also happens on
        // refresh and in onDestroy.
        saveLocalData();
        getDataLocal();
    }

    @Override
    public void initDataView(boolean isCreate) {
    }

    public interface OnTopicClickListener {
        void setOnItemClick(Topic topic);
    }


    public OnTopicClickListener getOnTopicClickListener() {
        return onTopicClickListener;
    }

    public void setOnTopicClickListener(OnTopicClickListener onTopicClickListener) {
        this.onTopicClickListener = onTopicClickListener;
    }
}
