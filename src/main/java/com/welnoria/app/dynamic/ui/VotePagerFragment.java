/*
 * Edits the options of one vote as a list of text fields, with a footer button to add options and
 * a delete icon on each row. The list stays between two and nine rows. The fragment and its
 * adapter share one option list, and text edits are written straight into its VoteItem objects.
 * Non-blank names are saved to shared preferences on commit or back. The next onCreate reads them
 * back under the same key and then clears the store. Committing removes blank options, packs the
 * rest with the mode flag into a VotePost, and returns it as the activity's result.
 */
package com.welnoria.app.dynamic.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.model.ElementVote;
import com.welnoria.app.model.VoteItem;
import com.welnoria.app.model.VotePost;
import com.welnoria.app.util.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class VotePagerFragment extends BaseFragment implements View.OnClickListener {

	private String TAG = "VotePagerFragment";

	/**
	 * Position of the option input that should hold focus
	 */
	private int selectIndex = 0;

	private List<VoteItem> list;
	private ListView lvVoteContent;
	private VoteItemAdapter voteItemAdapter;
	private ImageView btnAdd;
	/**
	 * Mode value read from "key-int" and sent as the vote's multi string.
	 */
	private int mutil;

	private View rootView;

	/**
	 * 获取投票设置
	 * 
	 * @return
	 */
	public VotePost getVoteData() {
		VotePost post = new VotePost();
		ElementVote vote = new ElementVote();
		vote.setName("Andorid投票");
		vote.setMulti(mutil + "");
		// Pruning changes the shared list itself, so the rows on screen shrink too; the notify
		// call redraws them.
		getEffectiveItems();
		if (voteItemAdapter != null) {
			voteItemAdapter.notifyDataSetChanged();
		}
		post.setItems(list);
		post.setVote(vote);
		return post;
	}

	/**
	 * 获取有效的投票选项
	 */
	private void getEffectiveItems() {
		// Removal goes through the iterator so the list can shrink during the loop; for example,
		// names "A", " " and null leave only "A".
		Iterator<VoteItem> votes = list.iterator();
		while (votes.hasNext()) {
			VoteItem v = votes.next();
			if (v.getName() != null && v.getName().trim().length() != 0) {
				continue;
			}
			votes.remove();//清除无效数据
		}
	}

	/**
	 * 传递voteitem信息给requestcode对应的activity
	 */

	public void setVoteData() {
		// Each getVoteData call prunes the list again and builds a new post. Exactly one non-blank
		// option shows the toast; for example, names "A" and "" leave one option. Zero options, or
		// two or more, go on to return the result.
		if (getVoteData().getItems().size() > 0
				&& getVoteData().getItems().size() < 2) {
			Toast.makeText(getActivity(), "最少保留2个投票项", Toast.LENGTH_SHORT)
					.show();
		} else {
			Intent data = new Intent();
			data.putExtra("key-bean", getVoteData());
			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
		}
	}

	public void onBackPress() {
		onEditSave();//保存草稿
		getActivity().onBackPressed();
	}

	public void onEditCommint() {
		// Names are saved before validation, so they are kept even when the two-option check
		// fails.
		onEditSave();
		setVoteData();
	}

	/**
	 * 缓存投票信息
	 */
	public static final String PREFERENCE_VOTE = "vote";
	private final String KEY_SET_VOTE = "key-set-vote";

	public void onEditSave() {
		SharedPreferences sp = getActivity().getSharedPreferences(
				PREFERENCE_VOTE, Context.MODE_PRIVATE);

		LogUtil.i(this, "save  " + list.toString());
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			// A set drops duplicates and loses order; for example, "A", "A", "B" is saved as {"A",
			// "B"}, and a restore follows the set's iteration order.
			Set<String> item = new HashSet<String>();
			for (VoteItem voteItem : list) {
				if (voteItem.getName() != null
						&& voteItem.getName().trim().length() != 0) {
					item.add(voteItem.getName());
				}
			}
			editor.putStringSet(KEY_SET_VOTE, item);
			editor.commit();
		}
	}

	@SuppressLint("NewApi")
	public void onEditInit() {

		SharedPreferences sp = getActivity().getSharedPreferences(
				PREFERENCE_VOTE, Context.MODE_PRIVATE);

		if (sp != null) {
			Set<String> set = sp.getStringSet(KEY_SET_VOTE, null);
			// Only restores when at least two names are stored; a single stored name is discarded,
			// because the store is cleared below in every case.
			if (set != null && set.size() > 1) {
				LogUtil.i(TAG, "read  " + set.toString());
				for (String string : set) {
					VoteItem v = new VoteItem();
					v.setName(string);
					list.add(v);
				}
			}

			// Clearing here means a saved draft is restored at most once.
			SharedPreferences.Editor editor = sp.edit();
			editor.clear();
			editor.commit();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = new ArrayList<VoteItem>();
		// Arguments must be present; a missing "key-int" reads as 0.
		mutil = getArguments().getInt("key-int");// 单选多选
		onEditInit();
		// Two empty rows meet the two-option minimum when nothing was restored.
		if (list.size() == 0) {
			list.add(new VoteItem());
			list.add(new VoteItem());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is kept across onCreateView calls. When the pager rebuilds the page, the
		// existing view is detached from its old parent and reused, which keeps the list and
		// adapter.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.vote_item_add_fragment,
					container, false);
			lvVoteContent = (ListView) rootView
					.findViewById(R.id.lv_vote_content);
			lvVoteContent.setDivider(null);
			voteItemAdapter = new VoteItemAdapter(list, getActivity());
			View addView = inflater.inflate(R.layout.textview_vote_item_add,
					null, false);
			lvVoteContent.addFooterView(addView);
			lvVoteContent.setAdapter(voteItemAdapter);
			btnAdd = (ImageView) addView.findViewById(R.id.vote_item_add);
			btnAdd.setOnClickListener(this);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		return rootView;
	}

	class VoteItemAdapter extends BaseAdapter {

		private List<VoteItem> voteItems;
		private Context context;

		public VoteItemAdapter(List<VoteItem> voteItems, Context context) {
			super();
			this.voteItems = voteItems;
			this.context = context;
		}

		@Override
		public int getCount() {
			return voteItems.size();
		}

		@Override
		public Object getItem(int position) {
			return voteItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call, ignoring convertView, so each row gets fresh
			// listeners bound to its current position.
			final VoteItem vote = list.get(position);
			View view = LayoutInflater.from(context).inflate(
					R.layout.vote_item_layout, null);
			final TextView tvTitle = (TextView) view
					.findViewById(R.id.tv_vote_item_index);
			// Labels come from Item by row index, so the row count must stay at or below Item's
			// nine constants.
			tvTitle.setText(Item.values()[position].getName());
			final EditText etContent = (EditText) view
					.findViewById(R.id.et_vote_item_content);
			etContent.setText(vote.getName());
			etContent.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// This only warns; the field is still emptied.
					if (s.length() == 0 && voteItems.size() <= 2) {
						Toast.makeText(getActivity(), "最少保留2个投票项",
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Writing into the shared VoteItem is what makes the edit visible to save and
					// commit.
					vote.setName(etContent.getText().toString());
				}
			});
			etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						selectIndex = position;
					}
				}
			});
			// Rows are rebuilt after every notify, so focus is put back on the last focused index.
			if (position == selectIndex) {
				etContent.requestFocus();
			}
			ImageView ivDelete = (ImageView) view
					.findViewById(R.id.iv_vote_item_delete);
			ivDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Deletes only above two rows; for example, three rows leave two, and at two
					// rows the toast is shown.
					if (list.size() > 2) {
						list.remove(position);
						voteItemAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(getActivity(), "最少保留2个投票项",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			return view;
		}
	}

	private void addVoteItemLayout() {
		list.add(new VoteItem());
		voteItemAdapter.notifyDataSetChanged();
	}

	private enum Item {
		item1(1, "选项一"), item2(2, "选项二"), item3(3, "选项三"), item4(4, "选项四"), item5(
				5, "选项五"), item6(6, "选项六"), item7(7, "选项七"), item8(8, "选项八"), item9(
				9, "选项九"),;

		private int id;
		private String name;

		Item(int id, String name) {
			this.id = id;
			this.name = name;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vote_item_add:
			// Adding is allowed up to nine rows: eight rows become nine, and at nine the toast is
			// shown.
			if (list.size() <= 8) {
				addVoteItemLayout();
			} else {
				Toast.makeText(getActivity(), "最多只能创建九个投票项",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
