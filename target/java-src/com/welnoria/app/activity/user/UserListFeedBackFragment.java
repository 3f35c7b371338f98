package com.welnoria.app.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.welnoria.app.R;
import com.welnoria.app.activity.base.pullsavefragment.PullSaveFragment;
import com.welnoria.app.adapter.FeedBackAdapter;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.util.SoftInputUtils;
import com.welnoria.app.util.SpHelper;
import com.welnoria.app.widget.pulllistview.PullListAdapter;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserListFeedBackFragment extends PullSaveFragment<Reply, Reply> {
    private FeedBackAdapter adapter;
    private Conversation conversation;
    private String TAG="UserFeedBackFragment";
    private LinearLayout bottomView;
    private LinearLayout editLayout;
    private EditText etFeed;
    private TextView tvCommit;
    private List<Reply> replies=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeedbackAgent agent = new FeedbackAgent(MApplication.context);
        agent.openFeedbackPush();
        conversation = agent.getDefaultConversation();
        agent.sync();
        List<Reply> temp=conversation.getReplyList();
        Log.i(TAG,temp.toString());
        if (temp!=null){
            adapter=new FeedBackAdapter(getActivity(),list);
            replies.addAll(temp);
            Collections.sort(replies, new ReplyComparator());
            adapter.setList(replies);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onListViewCreate(View v) {
        super.onListViewCreate(v);

        if (adapter.getCount()>1){
            listView.setSelection(adapter.getCount()-1);
        }
        bottomView = (LinearLayout) rootView.findViewById(R.id.pull_bottom_layout);
        editLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_feedback_edit, null);
        bottomView.addView(editLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        etFeed=(EditText)editLayout.findViewById(R.id.et_feed);
        tvCommit=(TextView)editLayout.findViewById(R.id.commit);
        etFeed.clearFocus();
        // 让底部布局获取焦点，输入框不自动获取焦点
        bottomView.setFocusable(true);
        bottomView.setFocusableInTouchMode(true);
        bottomView.requestFocus();

        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFeedBack();
            }
        });
    }

    private void onFeedBack(){
        String content=etFeed.getText().toString();
        if (TextUtils.isEmpty(content)){
            YoYo.with(Techniques.Shake).duration(1000).playOn(etFeed);
        }else {
            etFeed.setText("");
            SoftInputUtils.closedSoftInput(getActivity());
            conversation.addUserReply(content);
            syncFeedback();
        }
    }

    private void syncFeedback(){
        conversation.sync(new SyncListener() {
            /**
             * 当向友盟 的服务器发送反馈内容时的回调
             * @param replylist
             */
            @Override
            public void onSendUserReply(List<Reply> replylist) {
                if (replylist!=null){
                    replies.addAll(replylist);
                }
                Collections.sort(replies, new ReplyComparator());
                adapter.setList(replies);
                adapter.notifyDataSetChanged();
                listView.setSelection(adapter.getCount()-1);
                Log.i(TAG, "onSendUserReply " + replies.toString());
            }

            /**
             * 当有新的客服返回内容 时的回调
             * @param replylist
             */
            @Override
            public void onReceiveDevReply(List<Reply> replylist) {
                if (replylist!=null){
                    replies.addAll(replylist);
                }
                Collections.sort(replies, new ReplyComparator());
                adapter.setList(replies);
                adapter.notifyDataSetChanged();
                listView.setSelection(adapter.getCount()-1);
                Log.i(TAG, "onReceiveDevReply"+ replies.toString());
            }
        });
    }
    @Override
    public PullListAdapter<Reply> getPullListAdapter() {
        return adapter;
    }

    @Override
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        SpHelper.setSp(getActivity(),"welnoria_file_feedback_last_time","welnoria_last_dev_reply_time", System.currentTimeMillis());
    }

    public static class ReplyComparator implements Comparator<Reply> {

        @Override
        public int compare(Reply lhs, Reply rhs) {
            if(lhs==null||rhs==null)
                return 0;
            return lhs.created_at < rhs.created_at ? -1 : (lhs.created_at > rhs.created_at ? 1 : 0);
        }

    }
}
