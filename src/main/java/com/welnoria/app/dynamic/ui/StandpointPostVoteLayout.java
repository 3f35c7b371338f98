/*
 * A LinearLayout that shows a poll in one of three modes: single choice, multiple choice, or
 * results. The host calls init() once the child views exist, to find them and attach the commit
 * handler, and then initView(vote, type) to install the matching adapter. The two choice adapters
 * keep the selection on each VoteItem's selected flag. On touch-up, the commit handler gathers the
 * selected ids into a comma-separated string and posts them with Ion. When the server answers with
 * code 0, the layout redraws itself in result mode with the vote it returns. Rows are colored by
 * position modulo four.
 */
package com.welnoria.app.dynamic.ui;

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
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.future.ResponseFuture;
import com.welnoria.app.R;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.ElementVote;
import com.welnoria.app.model.Post;
import com.welnoria.app.model.VoteItem;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.widget.CstListView;

import java.util.List;

public class StandpointPostVoteLayout extends LinearLayout {

	private String TAG = "StandpointPostVoteLayout";

	private CstListView lvVote;

	private TextView tvVoteCount;

	private Button commit;

	/**
	 * The vote now on screen. The commit handler posts its id, and initView replaces it with the
	 * server's copy after a successful vote.
	 */
	private ElementVote elementVote;

	/**
	 * The codes 0, 1 and 2 are what initView compares its type argument against. Enum constants
	 * are shared, so calling setCode changes the match for every caller.
	 */
	public enum VoteState {
		Single("单选", 0), Multi("多选", 1), Result("结果", 2);

		private VoteState(String name,int code){
			this.code=code;
			this.stateName = name;
		}

		private String stateName;
		private int code;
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
	 * Kept from the constructor and used for inflating rows, showing toasts and building the Ion
	 * request.
	 */
	private Context context;

	public void initView(Post mPost) {

	}

	/**
	 * @param vote
	 * @param type
	 *            0 single 1 mutil 2 result
	 */
	public void initView(ElementVote vote, int type) {
		// Stored first so a later commit posts this vote's id. A type other than 0, 1 or 2
		// installs no adapter, but the vote count below is still updated.
		elementVote = vote;
		if (type == VoteState.Single.getCode()) {
			VoteSingleAdapter singleAdapter = new VoteSingleAdapter(vote.getItems(), context);
			lvVote.setAdapter(singleAdapter);
			lvVote.setOnItemClickListener(singleAdapter);
		} else if (type == VoteState.Multi.getCode()) {
			VoteMutilAdapter mutilAdapter = new VoteMutilAdapter(vote.getItems(), context);
			lvVote.setAdapter(mutilAdapter);
			lvVote.setOnItemClickListener(mutilAdapter);
		} else if (type == VoteState.Result.getCode()) {
			// Results mode hides the commit button; the result rows have no click handling of
			// their own.
			commit.setVisibility(View.GONE);
			VoteResultAdapter resultAdapter = new VoteResultAdapter(vote.getItems(), context);
			lvVote.setAdapter(resultAdapter);
		}
		
		//显示投票的人数
		vote.getItems();
		// vtotal is shown as given; e.g. "12" produces "已经有12人进行了投票".
		String vtotal = vote.getVtotal();
		
		LogUtil.d(TAG, "" + vote.toString());
		
		tvVoteCount.setText("已经有" + vtotal + "人进行了投票");

	}

	public StandpointPostVoteLayout(Context context) {
		super(context);
		this.context = context;
	}

	public StandpointPostVoteLayout(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context = context;
	}

	public StandpointPostVoteLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Must run after the child views exist and before any commit tap. Otherwise findViewById
	 * returns null, and the commit handler would have no list or adapter.
	 */
	public void init() {
		lvVote = (CstListView) findViewById(R.id.lv_vote);
		tvVoteCount = (TextView) findViewById(R.id.tv_vote_count);
		commit = (Button) findViewById(R.id.tv_vote_commit);
		// Only ACTION_UP sends the vote and returns true to consume it. Other events return false,
		// so the button still handles them normally.
		commit.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					LogUtil.i(TAG, "on item click listener ");
					String item_id="";
					// All three adapters implement OnVoteItemSelect, so this cast works in any
					// mode once initView has installed an adapter.
					OnVoteItemSelect itemSelect= (OnVoteItemSelect)lvVote.getAdapter();
					List<VoteItem> items =itemSelect.getItems();
					if(items!=null){
						for(VoteItem mI: items){
							if(mI.isSelected()){
								// Each selected id is followed by a comma; e.g. items 3 and 7 give
								// "3,7,". With nothing selected an empty string is posted.
								item_id+=mI.getId()+",";
							}
						}
						LogUtil.i(TAG, item_id);
					}
					// The body carries the login token, the device id, the vote id and the joined
					// item ids.
					Builders.Any.U postBuilder = Ion.with(context)
							.load("https://api.vote-service.example/bbs/api/vote/post")
							.setBodyParameter("token", AccountHelper.getLoginToken())
							.setBodyParameter("udid", DevUtil.getDeviceId(StandpointPostVoteLayout.this.context))
							.setBodyParameter("vote_id", elementVote.getId())
							.setBodyParameter("item_id", item_id);

					// The anonymous TypeToken subclass keeps the generic type, so the response is
					// parsed as DataWrapper<ElementVote>.
					ResponseFuture<DataWrapper<ElementVote>> dataResponseFuture = postBuilder.as(new TypeToken<DataWrapper<ElementVote>>(){});

					dataResponseFuture.setCallback(new FutureCallback<DataWrapper<ElementVote>>() {
						@Override
						public void onCompleted(Exception e, DataWrapper<ElementVote> result) {
							// A network or parse error is printed and shown to the user. The view
							// keeps its current mode.
							if (e != null){
								e.printStackTrace();
								ToastUtils.show(context, "投票失败，请重试");
								return;
							}

							// A null result does nothing. Code 0 means success; any other code
							// shows the server's message and keeps the current mode.
							if (result != null) {
								if (result.getCode() == 0) {
									ElementVote electionVote = result.getData();
									Log.d(TAG, "投票人数" + electionVote.getVtotal());
									// Redraws with the returned vote, which replaces elementVote,
									// installs the result adapter and hides the commit button.
									initView(electionVote,VoteState.Result.getCode());

								} else {
									ToastUtils.show(context, result.getMessage());
								}
							}
						}
					});
					return true;
				}

				return false;
			}
		});


	}

	/**
	 * The single choice is held as one index, -1 for none, and written onto the items' selected
	 * flags as rows are bound.
	 */
	public class VoteSingleAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, OnVoteItemSelect {

		private List<VoteItem> items;

		private Context context;

		public VoteSingleAdapter(List<VoteItem> items, Context context) {
			this.items = items;
			this.context = context;
		}

		private int selectedIndex = -1;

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

		class VoteSingleViewHolder {
			public RadioButton radioButton;
			public RadioGroup radioGroup;
			public TextView textView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VoteSingleViewHolder voteSingleViewHolder;
			if (convertView == null) {
				voteSingleViewHolder = new VoteSingleViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.vote_single_item, null);
				voteSingleViewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.vote_single_item_radio);
				voteSingleViewHolder.textView = (TextView) convertView.findViewById(R.id.vote_single_item_doc);
				convertView.setTag(voteSingleViewHolder);
			} else {
				voteSingleViewHolder = (VoteSingleViewHolder) convertView.getTag();
			}
			// Four colors repeat down the list; e.g. position 5 gives 5 % 4 = 1 and so the second
			// color.
			switch (position % CIRCLE_SIZE) {
				case 0:
					voteSingleViewHolder.radioButton.setBackgroundColor(getResources().getColor(R.color.vote_item_1));
					break;
				case 1:
					voteSingleViewHolder.radioButton.setBackgroundColor(getResources().getColor(R.color.vote_item_2));
					break;
				case 2:
					voteSingleViewHolder.radioButton.setBackgroundColor(getResources().getColor(R.color.vote_item_3));
					break;
				case 3:
					voteSingleViewHolder.radioButton.setBackgroundColor(getResources().getColor(R.color.vote_item_4));
					break;
			}
			voteSingleViewHolder.textView.setText(items.get(position).getName());
			// Each bind clears and then re-sets the item's flag from selectedIndex. This is how
			// the commit handler learns the choice, but only rows that have been bound get their
			// flags rewritten.
			voteSingleViewHolder.radioButton.setChecked(false);
			items.get(position).setSelected(false);
			if(position==selectedIndex){
				voteSingleViewHolder.radioButton.setChecked(true);
				items.get(position).setSelected(true);
			}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Storing the index and rebinding the visible rows unchecks the old radio, so only one
			// row shows as checked.
			selectedIndex = position;
			notifyDataSetChanged();
		}

		@Override
		public List<VoteItem> getItems() {
			return items;
		}
	}

	/**
	 * Each item's own selected flag holds the choice, so the items may be chosen in any
	 * combination.
	 */
	public class VoteMutilAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,OnVoteItemSelect {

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

		class VoteMutilViewHolder {
			private CheckBox checkBox;
			private TextView textView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VoteMutilViewHolder voteMutilViewHolder;
			if (convertView == null) {
				voteMutilViewHolder = new VoteMutilViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.vote_multi_item, null);
				voteMutilViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.vote_multi_item_checkbox);
				voteMutilViewHolder.textView = (TextView) convertView.findViewById(R.id.vote_multi_item_doc);
				convertView.setTag(voteMutilViewHolder);
			} else {
				voteMutilViewHolder = (VoteMutilViewHolder) convertView.getTag();
			}
			switch (position % CIRCLE_SIZE) {
				case 0:
					voteMutilViewHolder.checkBox.setBackgroundColor(getResources().getColor(R.color.vote_item_1));
					break;
				case 1:
					voteMutilViewHolder.checkBox.setBackgroundColor(getResources().getColor(R.color.vote_item_2));
					break;
				case 2:
					voteMutilViewHolder.checkBox.setBackgroundColor(getResources().getColor(R.color.vote_item_3));
					break;
				case 3:
					voteMutilViewHolder.checkBox.setBackgroundColor(getResources().getColor(R.color.vote_item_4));
					break;
			}
			voteMutilViewHolder.textView.setText(items.get(position).getName());
			// The checkbox is cleared first because a recycled row may still show the previous
			// item's state.
			voteMutilViewHolder.checkBox.setChecked(false);
			if (items.get(position).isSelected()) {
				voteMutilViewHolder.checkBox.setChecked(true);
				LogUtil.i(TAG, " 多选  选中 了   ...... "+position);
			}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			LogUtil.i(TAG, " 点击   ................. ");
			// Each tap toggles the item's flag, and the rebind shows the change.
			if (items.get(position).isSelected()) {
				items.get(position).setSelected(false);
				LogUtil.i(TAG, " 反选中 了   ................. ");
			} else {
				LogUtil.i(TAG, " 选中 了哦   ................. ");
				items.get(position).setSelected(true);
			}
			notifyDataSetChanged();
		}

		@Override
		public List<VoteItem> getItems() {
			return items;
		}
	}

	/**
	 * Shows each item's count as a bar, all bars sharing one maximum.
	 */
	public class VoteResultAdapter extends BaseAdapter implements OnVoteItemSelect{

		private List<VoteItem> items;

		private Context context;

		public VoteResultAdapter(List<VoteItem> items, Context context) {
			this.items = items;
			this.context = context;
			// The maximum is the number of items plus the sum of all counts; e.g. counts 2, 5 and
			// 1 give 3 + 8 = 11. For a non-empty list this stays above zero even when nobody has
			// voted.
			maxProgress = items.size() + getMaxProgress(items);
		}

		private int maxProgress;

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

		class VoteResultViewHolder {
			private ProgressBar pbVoteCount;
			private TextView tvVoteDoc;
			private TextView voteCount;

			public TextView getVoteCount() {
				return voteCount;
			}

			public TextView getTvVoteDoc() {
				return tvVoteDoc;
			}

			public ProgressBar getPbVoteCount() {
				return pbVoteCount;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VoteResultViewHolder voteResultViewHolder;
			if (convertView == null) {
				voteResultViewHolder = new VoteResultViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.vote_result_item, null);
				voteResultViewHolder.voteCount = (TextView) convertView.findViewById(R.id.vote_result_item_count);
				voteResultViewHolder.tvVoteDoc = (TextView) convertView.findViewById(R.id.vote_result_item_doc);
				voteResultViewHolder.pbVoteCount = (ProgressBar) convertView.findViewById(R.id.vote_result_item_progress);
				convertView.setTag(voteResultViewHolder);
			} else {
				voteResultViewHolder = (VoteResultViewHolder) convertView.getTag();
			}
			voteResultViewHolder.voteCount.setText(items.get(position).getCount() + "");
			voteResultViewHolder.tvVoteDoc.setText(items.get(position).getName());

			switch (position % CIRCLE_SIZE) {
				case 0:
					voteResultViewHolder.pbVoteCount.setProgressDrawable(context.getResources()
							.getDrawable(R.drawable.progress_bar_vote_1));
					voteResultViewHolder.voteCount.setBackgroundResource(R.color.vote_item_1);
					break;
				case 1:
					voteResultViewHolder.pbVoteCount.setProgressDrawable(context.getResources()
							.getDrawable(R.drawable.progress_bar_vote_2));
					voteResultViewHolder.voteCount.setBackgroundResource(R.color.vote_item_2);
					break;
				case 2:
					voteResultViewHolder.pbVoteCount.setProgressDrawable(context.getResources()
							.getDrawable(R.drawable.progress_bar_vote_3));
					voteResultViewHolder.voteCount.setBackgroundResource(R.color.vote_item_3);
					break;
				case 3:
					voteResultViewHolder.pbVoteCount.setProgressDrawable(context.getResources()
							.getDrawable(R.drawable.progress_bar_vote_4));
					voteResultViewHolder.voteCount.setBackgroundResource(R.color.vote_item_4);
					break;
			}
			// The secondary progress is set to the full maximum and drawn as the track. The main
			// progress is the item's count; e.g. 5 of 11 fills about 45%.
			voteResultViewHolder.pbVoteCount.setMax(maxProgress);
			voteResultViewHolder.pbVoteCount.setSecondaryProgress(maxProgress);
			LogUtil.i(TAG, "progress count " + (items.get(position).getCount() + 20));
			LogUtil.i(TAG, "progress " + (items.get(position).getCount() + 20) / maxProgress);
			voteResultViewHolder.pbVoteCount.setProgress(items.get(position).getCount());
			return convertView;
		}

		/**
		 * Adds every count to the maxProgress field and returns it. When called from the
		 * constructor the field is still 0, so the sum starts from zero.
		 */
		private int getMaxProgress(List<VoteItem> items) {
			for (VoteItem item : items) {
				maxProgress = maxProgress + item.getCount();
			}
			return maxProgress;
		}

		@Override
		public List<VoteItem> getItems() {
			return items;
		}

	}

	/**
	 * Number of row colors; the switch statements handle remainders 0 to 3.
	 */
	private final int CIRCLE_SIZE = 4;

	/**
	 * Lets the commit handler read the items of whichever adapter is installed.
	 */
	interface OnVoteItemSelect{

		public List<VoteItem> getItems();
	}

}
