/*
 * Shows the default Umeng feedback conversation as a list of replies, newest first, with a text
 * box as the list header for writing a new message. onCreate copies and sorts the stored replies
 * and builds the adapter over that same list. onCreateView builds the view once and starts a sync
 * whose callbacks append replies and re-sort them through scrollTop. The hosting activity's submit
 * button calls post, which adds the text as a user reply and syncs again.
 */
package com.welnoria.app.personal.feedback;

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

public class FeedbackFragment extends BaseFragment {

    private View rootView;
    /**
     * The adapter shares this list by reference, so every change must be followed by
     * notifyDataSetChanged, which scrollTop does.
     */
    private List<Reply> replies = new ArrayList<Reply>();
    private FeedbackAdapter adapter;
    private Conversation conversation;
    private ListView listView;
    private EditText input;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeedbackAgent agent = new FeedbackAgent(MApplication.getInstance());
        conversation = agent.getDefaultConversation();
        List<Reply> temp = conversation.getReplyList();
        if (null != temp) {
            replies.addAll(temp);
            Collections.sort(replies, new ReplyComparator());
        }
        adapter = new FeedbackAdapter(replies);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built and synced only the first time, and later calls reuse it.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.feedback_fragment, container, false);
            initView();
            syncFeedback();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                // A view can have only one parent, so the cached view is detached from its old
                // container before it is returned again.
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void syncFeedback() {
        conversation.sync(new SyncListener() {
            @Override
            public void onSendUserReply(List<Reply> list) {
                // Both callbacks append the reported replies and let scrollTop re-sort them and
                // refresh the list.
                if (null != list) {
                    replies.addAll(list);
                    scrollTop();
                }
            }

            @Override
            public void onReceiveDevReply(List<Reply> list) {
                if (null != list) {
                    replies.addAll(list);
                    scrollTop();
                }
            }
        });
    }

    private void initView() {
        listView = (ListView) rootView.findViewById(R.id.feedback_fragment_listview);
        input = new EditText(getActivity());
        input.setBackgroundColor(Color.WHITE);
        input.setHint(R.string.feed_back_input_hint);
        input.setHintTextColor(getResources().getColor(R.color.light_gray));
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        input.setGravity(Gravity.LEFT | Gravity.TOP);
        // The header is one third of the screen height; for example, a height of 1920 gives 640
        // pixels.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (Constant.SCREEN_HEIGHT / 3.0f));
        input.setLayoutParams(lp);
        // Passing false makes the header unselectable, and the header takes list position 0, ahead
        // of every reply.
        listView.addHeaderView(input, null, false);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState ==
                        AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
                    // Clearing focus when the user drags or flings stops the input box from
                    // holding focus while the list moves.
                    listView.clearFocus();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int
                    visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void post() {
        String content = input.getText().toString();
        // Empty text sends nothing, and the box shakes for one second instead.
        if (TextUtils.isEmpty(content)) {
            YoYo.with(Techniques.Shake).duration(1000).playOn(input);
        } else {
            input.setText("");
            SoftInputUtils.closedSoftInput(getActivity());
            conversation.addUserReply(content);
            scrollTop();
            // Syncing again lets the sync callbacks append whatever replies the sync reports.
            syncFeedback();

        }
    }

    class ReplyComparator implements Comparator<Reply> {

        /**
         * A null reply on either side compares as equal. For example, created_at 200 against 100
         * returns -1, so the reply with 200 sorts ahead.
         */
        public int compare(Reply reply1, Reply reply2) {
            if (null != reply1 && null != reply2) {
                // newest first; compare without narrowing the long difference
                if (reply1.created_at < reply2.created_at) {
                    return 1;
                }
                return reply1.created_at > reply2.created_at ? -1 : 0;
            }
            return 0;

        }
    }

    private void scrollTop() {
        Collections.sort(replies, new ReplyComparator());
        adapter.notifyDataSetChanged();
        if (adapter.getCount() > 0) {
            // Position 0 is the header input box, so this scrolls back to the input with the
            // newest reply just below it.
            listView.setSelection(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("意见反馈");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("意见反馈");
    }
}
