package com.welnoria.app.activity.association;

import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welnoria.app.activity.base.pullsavefragment.PullSaveFragment;
import com.welnoria.app.adapter.TopicAdapter;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.Topic;
import com.welnoria.app.model.TopicExtra;
import com.welnoria.app.model.Wrapper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class AssociationTopicFragment extends PullSaveFragment<Topic, TopicExtra> {
    private String TAG = "AssociationTopicFragment";

    @Override
    public boolean isSavePagerInstance() {
        return true;
    }

    @Override
    public void initDataView(boolean isCreate) {

    }

    @Override
    public PullListAdapter<Topic> getPullListAdapter() {
        return new TopicAdapter(getActivity(), list);
    }

    @Override
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return null;
    }

    @Override
    public String getUrl() {
        return "http://api.forum.example/bbs/api/search/subject";
    }

    @Override
    public Map<String, List<String>> getParams() {
        return null;
    }

    @Override
    public List<Topic> parse(Wrapper wrapper) {
        return null;
    }

    @Override
    public List<Topic> parse(JsonObject obj) {
        return null;
    }

    @Override
    public List<Topic> parse(DataWrapper<TopicExtra> wrapper) {
        LogUtil.i(TAG, "wrapper " + wrapper.getData().getList().toString());
        return wrapper.getData().getList();
    }

    @Override
    public Type getType() {
        return null;
    }

    @Override
    public Type getSubType() {
        return new TypeToken<DataWrapper<TopicExtra>>() {
        }.getType();
    }

    @Override
    public Class<? extends Wrapper> getBeanClass() {
        return null;
    }

}
