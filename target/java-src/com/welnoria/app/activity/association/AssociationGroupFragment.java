package com.welnoria.app.activity.association;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welnoria.app.R;
import com.welnoria.app.activity.base.pullsavefragment.PullExpandableSaveFragment;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.SquareGroup;
import com.welnoria.app.widget.pinnedlistview.PullExpandableListAdapter;
import com.welnoria.app.widget.pulllistview.OnLoadViewClickLisenter;

import java.lang.reflect.Type;
import java.util.List;

public class AssociationGroupFragment extends PullExpandableSaveFragment<SquareGroup, SquareGroup> implements OnLoadViewClickLisenter {

    @Override
    public void onRequestException(Exception exception) {
        exception.printStackTrace();
        Toast.makeText(getActivity(), exception.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onServerException(int code, String message) {
        Toast.makeText(getActivity(), "错误号：" + code + message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setDataNoneView() {
        listView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.getLayoutException().setVisibility(View.VISIBLE);
        loadView.getIvExcption().setImageResource(R.drawable.img_loading);
    }

    @Override
    public void setDataView() {
        listView.setVisibility(View.VISIBLE);
        loadView.getLayoutException().setVisibility(View.GONE);
    }

    @Override
    public void addHeaderView() {

    }

    @Override
    public void addFooterView() {

    }

    @Override
    public PullExpandableListAdapter<SquareGroup> getPullListAdapter() {
        return new AssociationGroupAdapter(getActivity(), list);
    }

    @Override
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(getActivity(), list.get((int) id).toString(), Toast.LENGTH_LONG).show();
            }
        };
    }

    @Override
    public String getUrl() {
        return "http://api.forum.example/bbs/api/square/list";
    }

    @Override
    public void onNetworkStateInvaiable() {
        Toast.makeText(getActivity(), "暂时没有网络链接", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPullUpAction() {

    }

    @Override
    public boolean isSavePagerInstance() {
        return false;
    }

    @Override
    public void initDataView(boolean isCreate) {

    }

    @Override
    public boolean isPullDownEnable() {
        return true;
    }

    @Override
    public boolean isPullUpEnable() {
        return true;
    }

    @Override
    public Class<? extends DataWrapper<SquareGroup>> getBeanClass() {
        return null;
    }

    @Override
    public List<SquareGroup> parse(DataWrapper<SquareGroup> wrapper) {
        return null;
    }

    @Override
    public List<SquareGroup> parse(JsonObject obj) {
        return null;
    }

    @Override
    public Type getType() {
        return    new TypeToken<DataListWrapper<SquareGroup>>(){}.getType();
    }

    @Override
    public Type getSubType() {
        return null;
    }

    @Override
    public String getPullDownTimePrefKey() {
        return getClass().getName();
    }

    @Override
    public void onPullDownAction() {

    }

    @Override
    public void onLoadViewClick(View v) {
        if (listView != null) {
            listView.onAutoPullDown();
        }
    }

    @Override
    public void onNetworkStateAvailable() {

    }

    @Override
    public void onRequestPrepare() {

    }

    @Override
    public void onRequsetComplete() {

    }

    @Override
    public void onParseSucesss() {

    }

    @Override
    public void onParseFailure() {

    }

}
