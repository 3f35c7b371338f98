package com.welnoria.app.activity.association;

import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.welnoria.app.activity.base.pullsavefragment.PullSaveFragment;
import com.welnoria.app.adapter.SquareAdapter;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.Square;
import com.welnoria.app.model.SquareGroupExtra;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class SquareFragment extends PullSaveFragment<Square, SquareGroupExtra> {

    @Override
    public Type getType() {
        return new TypeToken<DataListWrapper<Square>>() {
        }.getType();
    }

    @Override
    public List<Square> parse(DataWrapper<SquareGroupExtra> wrapper) {
        return null;
    }

    @Override
    public PullListAdapter<Square> getPullListAdapter() {
        return new SquareAdapter(getActivity(), list);
    }

    @Override
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return null;
    }

    @Override
    public String getUrl() {
        return "http://api.forum.example/bbs/api/column/square2";
    }

    @Override
    public Map<String, List<String>> getParams() {
        return null;
    }

}
