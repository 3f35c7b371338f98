/*
 * Shows the default Umeng feedback conversation as a list ordered newest first, with a text box
 * added as the list's header. Replies are copied from the conversation in onCreate and sorted;
 * sync callbacks append what they receive to the same list FeedbackAdapter reads, and scrollTop
 * re-sorts, refreshes and jumps to the top. post, called from FeedbackActivity's submit button,
 * adds the typed text to the conversation and syncs again. The root view is kept so later
 * onCreateView calls return it instead of inflating again.
 */
package com.welnoria.app.personal.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.main.Constant;
import com.welnoria.app.util.SoftInputUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FeedbackFragment extends BaseFragment
{
    private View rootView;
    private ListView listView;
    private EditText input;
    private FeedbackAdapter adapter;
    private Conversation conversation;
    /**
     * Holds copies of the conversation's replies, so a reply added to the conversation shows here
     * only after a sync callback appends it.
     */
    private List<Reply> replies = new ArrayList<Reply>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        FeedbackAgent agent = new FeedbackAgent(MApplication.getInstance());
        conversation = agent.getDefaultConversation();
        List<Reply> temp = conversation.getReplyList();
        if(temp != null) {
            replies.addAll(temp);
            // Sorted before the adapter is built so the first draw is already newest first.
            Collections.sort(replies, new ReplyComparator());
        }
        adapter = new FeedbackAdapter(replies);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflation, view setup and the first sync happen only once; later calls reuse the cached
        // view.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.feedback_fragment, container, false);
            initView();
            syncFeedback();
        }else{
            // A View can have only one parent, so the cached view is detached from its previous
            // container before being returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Each callback appends its non-null list and calls scrollTop to re-sort and redraw.
     */
    private void syncFeedback(){
        conversation.sync(new SyncListener() {
            @Override
            public void onReceiveDevReply(List<Reply> list) {
                if(list != null) {
                    replies.addAll(list);
                    scrollTop();
                }
            }

            @Override
            public void onSendUserReply(List<Reply> list) {
                if(list != null) {
                    replies.addAll(list);
                    scrollTop();
                }
            }
        });
    }

    private void initView()
    {
        listView = (ListView) rootView.findViewById(R.id.feedback_fragment_listview);
        // The input box is built in code and added as a list header so it scrolls with the
        // replies.
        input = new EditText(getActivity());
        input.setBackgroundColor(Color.WHITE);
		input.setHint(R.string.feed_back_input_hint);
		input.setHintTextColor(getResources().getColor(R.color.light_gray));
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        input.setGravity(Gravity.LEFT | Gravity.TOP);
        // The box is one third of Constant.SCREEN_HEIGHT tall; a height of 1920 gives 640 pixels.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(Constant.SCREEN_HEIGHT / 3f));
        input.setLayoutParams(lp);
        // isSelectable is false; the header is position 0 of the ListView, so setSelection(0)
        // brings the input box back into view.
        listView.addHeaderView(input, null, false);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Dragging or flinging the list clears focus, so the input box loses it while the
                // user scrolls.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
                    listView.clearFocus();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    /**
     * Empty text shakes the box; otherwise the box is cleared, the keyboard hidden and the text
     * added to the conversation, and the sync that follows delivers it to onSendUserReply, which
     * appends it to the list.
     */
    public void post(){
        String text = input.getText().toString();
        if(TextUtils.isEmpty(text)){
            YoYo.with(Techniques.Shake).duration(1000).playOn(input);
        }else{
            input.setText("");
            SoftInputUtils.closedSoftInput(getActivity());
            conversation.addUserReply(text);
            scrollTop();
            syncFeedback();
        }
    }

    private void scrollTop(){
        // Re-sorting is needed because sync callbacks append new replies at the end of the list.
        Collections.sort(replies, new ReplyComparator());
        adapter.notifyDataSetChanged();
        if(adapter.getCount() > 0)
            listView.setSelection(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page name matches onPageStart in onResume, which Umeng needs to pair the two calls.
        MobclickAgent.onPageEnd("意见反馈");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("意见反馈");
    }

    // 按创建时间倒序
    class ReplyComparator implements Comparator<Reply>
    {
        @Override
        public int compare(Reply lhs, Reply rhs)
        {
            if(lhs != null && rhs != null) {
                // Maps the sign of the long difference to -1, 0 or 1 rather than casting it to
                // int, so large gaps cannot overflow; with created_at 200 and 100 the difference
                // is 100 and the result -1, putting 200 first. A pair with a null member compares
                // as equal.
                long difference = lhs.created_at - rhs.created_at;
                return difference > 0 ? -1 : (difference < 0 ? 1 : 0);
            }
            return 0;
        }
    }
}
