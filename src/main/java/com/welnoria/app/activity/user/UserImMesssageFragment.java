/*
 * Shows one conversation's instant messages as a pull-to-load list, with a message box docked
 * under it for replying. The conversation is picked by the "key_id" argument, which is sent as
 * "uid" with each page request. Each page arrives newest-first and is reversed, so older history
 * sits at the top and is loaded by pulling down. After a page loads, the list scrolls so that the
 * same rows stay in view. A successful send reloads the list from the newest page and scrolls to
 * the bottom.
 */
package com.welnoria.app.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.welnoria.app.R;
import com.welnoria.app.activity.base.pullsavefragment.PullSaveFragment;
import com.welnoria.app.activity.post.PostEditEventListener;
import com.welnoria.app.activity.post.PostEditLayout;
import com.welnoria.app.adapter.ImMessageAdapter;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.ImMessage;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserImMesssageFragment extends PullSaveFragment<ImMessage,ImMessage> implements PostEditEventListener {

    private ImMessageAdapter adapter;
    private PostEditLayout postEditLayout;
    private LinearLayout bottomView;

    @Override
    public PullListAdapter<ImMessage> getPullListAdapter() {
        // The adapter is kept in a field because the scroll helpers below read its count to choose
        // a row.
        adapter=new ImMessageAdapter(getActivity(),list);
        return adapter;
    }

    @Override
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return null;
    }

    public void onImMessageSend() {

    }

    @Override
    public List<ImMessage> parse(DataListWrapper<ImMessage> data) {
        List<ImMessage> temp=null;
        if (data!=null){
            temp=data.getData();
            Collections.reverse(temp);
        }
        return temp;
    }

    @Override
    public Type getType() {
        return new TypeToken<DataListWrapper<ImMessage>>() {}.getType();
    }

    @Override
    public String getUrl() {
        return "http://api.sample-sports.example/user/api/im/session";
    }

    @Override
    public Map<String, String> getParamsKV() {
        Map<String,String> map=new HashMap<String,String>();
        // getArguments() must be non-null and hold "key_id", or this throws. The same id also
        // addresses the send box below.
        map.put("uid",getArguments().getString("key_id"));
        return map;
    }

    @Override
    public void onPullDown() {
        // Pulling down is routed to the list's pull-up path. Together with setPullDownLoadMore in
        // onListViewInit, this makes the top gesture fetch older messages.
        listView.onStartPullUp();
    }

    @Override
    public void setDataNoneView() {
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onListViewInit() {
        super.onListViewInit();

        listView.setPullUpEnable(true);
        listView.setPullDownLoadMore(true);

        bottomView = (LinearLayout) rootView.findViewById(R.id.pull_bottom_layout);
        // The send box is inflated without a parent and then added to the fragment's bottom
        // container, so it stays fixed below the scrolling list.
        postEditLayout = (PostEditLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_post_edit, null);
        postEditLayout.setActivity(getActivity());
        postEditLayout.initBottomView(this, rootView, null, null, getArguments().getString("key_id"), PostEditLayout.TYPE_SESSION);
        postEditLayout.setEventListener(this);
        postEditLayout.setShowToast(false);
        bottomView.addView(postEditLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty box centres its hint. Once it holds text, the text is aligned to the top left.
        if (TextUtils.isEmpty(postEditLayout.getEditText().getText().toString())) {
            postEditLayout.getEditText().setGravity(Gravity.CENTER);
        } else {
            postEditLayout.getEditText().setGravity(Gravity.TOP | Gravity.LEFT);
        }
        postEditLayout.getEditText().setHint("发表留言");
        listView.setDividerHeight(0);
    }

    @Override
    public void onPullUp() {
        // Setting this flag before the request makes onRequsetComplete jump to the newest message.
        isPullDownRefresh=true;
        onPullDownAction();
        // The request is skipped once the fragment is detached, because it needs a live activity.
        if (isAdded()&&getActivity()!=null) {
            onRequest();
        }
    }

    @Override
    public void onParseSucesss() {
        listView.onPullUpSuccessed();
    }

    @Override
    public void setDataView() {
        super.setDataView();
    }

    @Override
    public void onSelecltionPosition() {
        if (isFirstLoad){
            listView.setSelection(adapter.getCount()-1);
        }else {
            // On later pages the list keeps the previously visible row in place by offsetting 20
            // rows per loaded page. For example, with 60 rows and page 2, 60 - 2*20 - 1 = 19. On
            // the first load it jumps to the last row.
            listView.setSelection(adapter.getCount()-listView.getPageNo()*20-1);
        }
    }

    @Override
    public void onPostReplaySucess() {
        // With no messages yet, the list starts its own automatic load. Otherwise onPullUp
        // refreshes and scrolls to the newest message.
        if (list.size()==0){
            listView.onAutoPullDown();
        }else {
            onPullUp();
        }
    }

    @Override
    public void onCommentReplaySucess() {

    }

    @Override
    public void onImageSelected() {

    }

    @Override
    public void onImageRemoved() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The send box receives results as well, so a pick it started is delivered back to it.
        postEditLayout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequsetComplete() {
        super.onRequsetComplete();
        // Only a refresh jumps to the bottom. Loading older pages keeps the position that
        // onSelecltionPosition set.
        if (isPullDownRefresh){
            listView.setSelection(adapter.getCount()-1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (postEditLayout!=null){
            postEditLayout.onDestory();
        }
    }
}
