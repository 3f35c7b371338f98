/*
 * Renders one poll inside a LinearLayout and submits the user's vote. The host calls init once the
 * child views exist, to look them up and attach the commit listener, and then calls initView with
 * a poll and a state code. initView stores the poll and puts a single-choice, multi-choice or
 * result adapter on the list. On commit, the installed adapter's items are read through
 * OnVoteItemSelect, and the selected ids are posted with the account token and device id. A
 * successful reply redraws the view in the Result state. The adapters keep selection as flags on
 * the VoteItem objects they receive from the poll.
 */
package com.welnoria.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.ElementVote;
import com.welnoria.app.model.VoteItem;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.ToastUtils;

import java.util.List;

public class VoteLayout extends LinearLayout {

    private ListView lvVote;
    private String TAG = VoteLayout.class.getSimpleName();
    private TextView tvVoteCount;
    private Button commit;
    private TextView tvVoteType;
    private Context context;
    private TextView tvTitle;
    /**
     * Poll last passed to initView; onVoteCommit reads its id, so initView must have run before
     * the commit button is used.
     */
    private ElementVote elementVote;
    /**
     * Number of colour styles the result rows cycle through; it matches the four cases in
     * VoteResultAdapter.getView, so changing one needs the other changed too.
     */
    private final int CIRCLE_SIZE = 4;

    public VoteLayout(Context context) {
        super(context);
        this.context = context;
    }

    public VoteLayout(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
    }

    /**
     * Must run after the child views are in place and before initView, because initView writes to
     * the list, labels and button found here.
     */
    public void init() {

        lvVote = (ListView) findViewById(R.id.lv_vote);
        tvVoteCount = (TextView) findViewById(R.id.tv_vote_count);
        commit = (Button) findViewById(R.id.tv_vote_commit);
        tvVoteType = (TextView) findViewById(R.id.tv_type);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        commit.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only the finger-up event submits and returns true to consume it; other actions
                // return false so the button still handles them normally.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    String itemValue = "";
                    // Each adapter that initView installs implements OnVoteItemSelect, so this
                    // cast reads the selection flags whichever state is shown.
                    OnVoteItemSelect selectedItems = (OnVoteItemSelect) lvVote
                            .getAdapter();
                    List<VoteItem> voteItemList = selectedItems.getItems();

                    // comma-separated ids of the selected items
                    if (voteItemList != null) {
                        for (VoteItem voteItem : voteItemList) {
                            if (voteItem.isSelected()) {
                                // Every selected id is followed by a comma, so ids 3 and 7 produce
                                // "3,7," and an empty selection sends an empty string.
                                itemValue += voteItem.getId() + ",";
                            }
                        }
                    }
                    onVoteCommit(itemValue);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * A server code of 0 redraws the view in the Result state with the returned vote. Any other
     * code shows the server message, or a fallback text when it is null. A transport exception is
     * printed and shown to the user, and the view stays as it was.
     */
    private void onVoteCommit(String itemValue) {
        // The fields go as body parameters, and the reply is parsed into a DataWrapper holding an
        // ElementVote; the callback receives either the exception or the parsed result.
        Ion.with(context)
                .load("https://api.vote-service.example/bbs/api/vote/post")
                .setBodyParameter("token", AccountHelper.readToken(context))
                .setBodyParameter("udid", DevUtil.getDeviceId(context))
                .setBodyParameter("vote_id", elementVote.getId())
                .setBodyParameter("item_id", itemValue)
                .as(new TypeToken<DataWrapper<ElementVote>>() {
                })
                .setCallback(new FutureCallback<DataWrapper<ElementVote>>() {
                    @Override
                    public void onCompleted(Exception e, DataWrapper<ElementVote> result) {
                        if (e != null) {
                            e.printStackTrace();
                            ToastUtils.show(context, "投票失败，请重试");
                        } else if (result != null) {
                            if (result.getCode() == 0) {
                                ElementVote vote = result.getData();
                                Log.d(TAG, "投票人数" + vote.getVtotal());
                                // The Result state hides the commit button and shows the returned
                                // counts.
                                initView(vote, VoteState.Result.getCode());

                            } else {
                                ToastUtils.show(context, result.getMessage() == null ? "提交出现异常" : result.getMessage());

                            }
                        }

                    }
                });
    }

    /**
     * Chooses the list content by comparing voteState with the VoteState codes. An unknown code
     * keeps the current adapter and type label but still refreshes the count and title. The poll's
     * item list is handed to the adapters as is, so the selection flags they set are on the poll's
     * own items.
     */
    public void initView(ElementVote vote, int voteState) {
        elementVote = vote;
        if (voteState == VoteState.Single.getCode()) {
            VoteSingleAdapter adapter = new VoteSingleAdapter(
                    vote.getItems(), context);
            lvVote.setAdapter(adapter);
            // The adapter also serves as the click listener, so taps update its own selection
            // state.
            lvVote.setOnItemClickListener(adapter);
            tvVoteType.setText("【单选】");
        } else if (voteState == VoteState.Multi.getCode()) {
            VoteMutilAdapter adapter = new VoteMutilAdapter(
                    vote.getItems(), context);
            lvVote.setAdapter(adapter);
            lvVote.setOnItemClickListener(adapter);
            tvVoteType.setText("【多选】");
        } else if (voteState == VoteState.Result.getCode()) {
            commit.setVisibility(View.GONE);
            VoteResultAdapter adapter = new VoteResultAdapter(vote.getItems(),
                    context);
            lvVote.setAdapter(adapter);
            tvVoteType.setText("");
        }
        // getVtotal is a String and goes into the count text unchanged.
        String count = vote.getVtotal();
        tvVoteCount.setText("已经有" + count + "人进行了投票");
        tvTitle.setText(vote.getName());
    }

    /**
     * initView compares states by these codes, and the setters change a constant shared by the
     * whole process, so altering a code changes every later comparison.
     */
    public enum VoteState {
        Single("单选", 0), Multi("多选", 1), Result("结果", 2);

        private int code;
        private String stateName;

        VoteState(String stateName, int code) {
            this.code = code;
            this.stateName = stateName;
        }

        public String getStateName() {
            return stateName;
        }

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    /**
     * Lets the commit handler read the current items from any of the three adapters without
     * knowing which one is installed.
     */
    interface OnVoteItemSelect {
        public List<VoteItem> getItems();
    }

    public class VoteSingleAdapter extends BaseAdapter implements
            AdapterView.OnItemClickListener, OnVoteItemSelect {
        private List<VoteItem> items;
        private Context context;
        /**
         * -1 means nothing has been chosen yet, so no row is checked until the first tap.
         */
        private int selectedIndex = -1;

        public VoteSingleAdapter(List<VoteItem> items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {

            return items.size();
        }

        @Override
        public Object getItem(int position) {

            return items.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the holder stored in the view tag instead of looking their
            // children up again.
            VoteSingleViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new VoteSingleViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.vote_single_item, null);

                viewHolder.radioButton = (RadioButton) convertView
                        .findViewById(R.id.vote_single_item_radio);
                viewHolder.textView = (TextView) convertView
                        .findViewById(R.id.vote_single_item_doc);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (VoteSingleViewHolder) convertView.getTag();
            }
            viewHolder.textView.setText(items.get(position).getName());
            // Each bound row clears its radio and its item flag, and then only the row at
            // selectedIndex is set. After tapping row 2 and then row 0, the redraw unchecks 2 and
            // checks 0.
            viewHolder.radioButton.setChecked(false);
            items.get(position).setSelected(false);
            if (position == selectedIndex) {
                viewHolder.radioButton.setChecked(true);
                items.get(position).setSelected(true);
            }
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Storing the index and calling notifyDataSetChanged makes the list rebind its rows,
            // and getView is where the item flags are written.
            selectedIndex = position;
            notifyDataSetChanged();

        }

        @Override
        public List<VoteItem> getItems() {

            return items;
        }

        class VoteSingleViewHolder {
            public RadioButton radioButton;
            public RadioGroup radioGroup;
            public TextView textView;

        }

    }

    public class VoteMutilAdapter extends BaseAdapter implements
            AdapterView.OnItemClickListener, OnVoteItemSelect {
        private List<VoteItem> items;
        private Context context;

        public VoteMutilAdapter(List<VoteItem> items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {

            return items.size();
        }

        @Override
        public Object getItem(int position) {

            return items.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VoteMutilViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new VoteMutilViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.vote_multi_item, null);
                viewHolder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.vote_multi_item_checkbox);
                viewHolder.textView = (TextView) convertView
                        .findViewById(R.id.vote_multi_item_doc);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (VoteMutilViewHolder) convertView.getTag();
            }
            viewHolder.textView.setText(items.get(position).getName());
            // The checkbox is reset before it is set from the item flag, because a recycled row
            // may still show another item's state.
            viewHolder.checkBox.setChecked(false);
            if (items.get(position).isSelected()) {
                viewHolder.checkBox.setChecked(true);
            }
            return convertView;
        }

        class VoteMutilViewHolder {
            private CheckBox checkBox;
            private TextView textView;

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Toggles the flag on the item itself; the redraw from notifyDataSetChanged then shows
            // it through getView.
            if (items.get(position).isSelected()) {
                items.get(position).setSelected(false);
            } else {
                items.get(position).setSelected(true);
            }
            notifyDataSetChanged();
        }

        @Override
        public List<VoteItem> getItems() {

            return items;
        }

    }

    public class VoteResultAdapter extends BaseAdapter implements
            OnVoteItemSelect {
        private List<VoteItem> items;
        /**
         * Sum of all item counts, computed once in the constructor, and used as both the bar
         * maximum and the base for percentages.
         */
        private int maxProgress;
        private Context context;

        public VoteResultAdapter(List<VoteItem> items, Context context) {
            this.items = items;
            this.context = context;
            maxProgress = getMaxProgress(items);
            LogUtil.i(TAG, "maxProgress" + maxProgress);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {

            return items.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VoteResultViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new VoteResultViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.vote_result_item, null);
                viewHolder.voteCount = (TextView) convertView
                        .findViewById(R.id.vote_result_item_count);
                viewHolder.tvVoteDoc = (TextView) convertView
                        .findViewById(R.id.vote_result_item_doc);
                viewHolder.pbVoteCount = (ProgressBar) convertView
                        .findViewById(R.id.vote_result_item_progress);
                viewHolder.tvVotePercent = (TextView) convertView
                        .findViewById(R.id.vote_result_item_percent);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (VoteResultViewHolder) convertView.getTag();
            }
            // The badge shows the zero-based row position, not a vote count.
            viewHolder.voteCount.setText(position + "");
            viewHolder.tvVoteDoc.setText(items.get(position).getName());
            // A total of zero would divide by zero, so every row shows 0% instead.
            if (maxProgress == 0) {
                viewHolder.tvVotePercent.setText("(" + 0 + "%)");
            } else {
                // Integer arithmetic truncates: counts 2 and 1 out of a total of 3 show 66% and
                // 33%.
                viewHolder.tvVotePercent.setText("("
                        + items.get(position).getCount() * 100 / maxProgress
                        + "%)");
            }
            // cycle through the four colour styles
            switch (position % CIRCLE_SIZE) {
                // Position 5 gives 5 % 4 = 1 and uses the second style; position 4 wraps back to
                // the first.
                case 0:
                    // Case 0 reads resources through the adapter's context and the other cases use
                    // the outer view's context; initView passes the same context to both.
                    viewHolder.pbVoteCount.setProgressDrawable(context
                            .getResources().getDrawable(
                                    R.drawable.progress_bar_vote_1));
                    viewHolder.voteCount
                            .setBackgroundResource(R.drawable.bg_vote_tv_1);
                    break;
                case 1:
                    viewHolder.pbVoteCount.setProgressDrawable(VoteLayout.this.context
                            .getResources().getDrawable(
                                    R.drawable.progress_bar_vote_2));
                    viewHolder.voteCount
                            .setBackgroundResource(R.drawable.bg_vote_tv_2);
                    break;
                case 2:
                    viewHolder.pbVoteCount.setProgressDrawable(VoteLayout.this.context
                            .getResources().getDrawable(
                                    R.drawable.progress_bar_vote_3));
                    viewHolder.voteCount
                            .setBackgroundResource(R.drawable.bg_vote_tv_3);
                    break;
                case 3:
                    viewHolder.pbVoteCount.setProgressDrawable(VoteLayout.this.context
                            .getResources().getDrawable(
                                    R.drawable.progress_bar_vote_4));
                    viewHolder.voteCount
                            .setBackgroundResource(R.drawable.bg_vote_tv_4);
                    break;
            }
            // The maximum is set before the progress value, so the value is bounded by the total.
            // Secondary progress at the maximum fills the track behind the bar.
            viewHolder.pbVoteCount.setMax(maxProgress);
            viewHolder.pbVoteCount.setSecondaryProgress(maxProgress);
            viewHolder.pbVoteCount.setProgress(items.get(position).getCount());
            return convertView;
        }

        // total number of votes over all items
        private int getMaxProgress(List<VoteItem> items) {
            // An empty list yields 0, which getView treats as the zero-percent case.
            int maxProgress = 0;
            for (VoteItem voteItem : items) {
                maxProgress += voteItem.getCount();
            }
            return maxProgress;
        }

        @Override
        public List<VoteItem> getItems() {

            return items;
        }

        /**
         * Caches the four views of one result row; pbVoteCount is declared below the accessors but
         * is an ordinary field like the others.
         */
        class VoteResultViewHolder {
            private TextView voteCount;
            private TextView tvVoteDoc;
            private TextView tvVotePercent;

            public TextView getVoteCount() {
                return voteCount;
            }

            public TextView getTvVoteDoc() {
                return tvVoteDoc;
            }

            public ProgressBar getPbVoteCount() {
                return pbVoteCount;
            }

            public TextView getTvVotePercent() {
                return tvVotePercent;
            }

            public void setTvVotePercent(TextView tvVotePercent) {
                this.tvVotePercent = tvVotePercent;
            }

            private ProgressBar pbVoteCount;
        }

    }

}
