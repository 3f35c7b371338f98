/*
 * Adapter that edits a VotePost in place. Position 0 is a header with the title and a single/multi
 * toggle, positions 1 to n are the options from votePost.getItems(), and position n+1 is a footer
 * with add and clear controls. Text watchers write each keystroke into the model objects, so
 * VoteActivity reads the current state through getVotePost. The option at adapter position p is
 * always list.get(p - 1).
 */
package com.welnoria.app.activity.vote;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.VoteItem;
import com.welnoria.app.model.VotePost;
import com.welnoria.app.util.LogUtil;

import java.util.List;

/**
 * 第一个头  //第二个item
 * 尾巴 //最后一个item
 */
public class VoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private String TAG = "VoteAdapter";
	private static final int HEADER_VIEW_TYPE = 0;
	private static final int FOOTER_VIEW_TYPE = 1;
	private static final int NORMAL_VIEW_TYPE = 2;
	/**
	 * Obtained from votePost.getItems() in the constructor; add, clear and delete change this
	 * list.
	 */
	private List<VoteItem> list;
	private VotePost votePost;
	private Context mContext;
	/**
	 * The one watcher on the header's EditText, kept so the next bind can remove it first.
	 */
	private TextWatcher headerWatcher;

	public VoteAdapter(VotePost votePost,Context context) {
		this.votePost = votePost;
		list = votePost.getItems();
		mContext =context;
	}

	@Override
	public int getItemCount() {
		// Header and footer add two rows. For example, two options give four rows: 0 header, 1 and
		// 2 options, 3 footer.
		return list.size() + 2;// headView footView
	}

	// viewHolder就是fragmeng中item实体
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHodler, int position) {
		LogUtil.i(TAG, this.TAG + "getItemViewType(position)" + position + getItemViewType(position));

		switch (getItemViewType(position)) {
		case HEADER_VIEW_TYPE:
			bindHeader(viewHodler, position);

			break;

		case FOOTER_VIEW_TYPE:
			bindFooter(viewHodler, position);
			break;
		case NORMAL_VIEW_TYPE:

			bindItems(viewHodler, position);
			break;
		default:
			break;

		}

	}

	private void bindHeader(RecyclerView.ViewHolder viewHodler, int position) {
		final VoteTopItemViewHolder holder = (VoteTopItemViewHolder) viewHodler;
		refreshIndication(holder, votePost.getVote().getMulti());
		holder.getIndivatorTv().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any value other than "1" becomes "1", and "1" becomes "0".
				votePost.getVote().setMulti(votePost.getVote().getMulti().equals("1")?"0":"1");
				refreshIndication(holder, votePost.getVote().getMulti());
			}
		});
		// The old watcher is removed before setText so watchers don't pile up on the single header
		// view.
		holder.getContentEt().removeTextChangedListener(headerWatcher);
		holder.getContentEt().setText(votePost.getVote().getName());
		holder.getContentEt().addTextChangedListener(headerWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				votePost.getVote().setName(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});

	}

	private void bindFooter(RecyclerView.ViewHolder viewHodler, final int position) {
		VoteButtomItemViewHolder holder = (VoteButtomItemViewHolder) viewHodler;
		// Options are capped at nine; at the cap the add area is disabled.
		if (list.size() < 9)// 添加到最大值
		{
			holder.getAddTv().setEnabled(true);
		} else {
			holder.getAddTv().setEnabled(false);

		}
		holder.getAddTv().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (list.size() < 9) {
					list.add(new VoteItem());
				}
				// The new item takes the footer's old position and the footer moves down. Example:
				// with two options the footer is at 3; after adding, option 3 sits at 3 and the
				// footer at 4. The range change rebinds numbering and captured positions.
				notifyItemInserted(position);
				notifyItemRangeChanged(1, getItemCount());
			}
		});

		holder.getClearTv().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Needs at least two options. It blanks the first two and the title, then removes
				// the rest from the end. List index i is adapter position i+1, so four options
				// remove positions 4, then 3.
				list.get(0).setName("");
				list.get(1).setName("");
				votePost.getVote().setName("");
				for(int i=list.size()-1;i>1;i--)
				{
					list.remove(i);
					notifyItemRemoved(i+1);
				}
				notifyItemRangeChanged(0, getItemCount());
			}
		});
		
	}

	private void bindItems(RecyclerView.ViewHolder viewHodler, final int position) {
		VoteItemViewHolder holder = (VoteItemViewHolder) viewHodler;
		// The option number shown equals its adapter position, counting from 1.
		final VoteItem vi = list.get(position - 1);
		holder.getIndivatorTv().setText(position + "");
		holder.getDeleteIv().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is the one captured at bind time. The range change after removal
				// rebinds the rows below so their captured positions match again.
				list.remove(position - 1);
				notifyItemRemoved(position);// 位置删除
				notifyItemRangeChanged(1, getItemCount());
			}
		});

		// Hiding delete below three options keeps a vote at two options at least.
		if (list.size() < 3)// 数量少于3个台词删除按钮不亮
		{
			holder.getDeleteIv().setVisibility(View.GONE);
		} else {
			holder.getDeleteIv().setVisibility(View.VISIBLE);
		}
		
		// Watchers are cleared before setText, otherwise the text set here would also reach the
		// watcher of a recycled row's previous item.
		holder.getContentEt().clearTextChangedListeners();
		holder.getContentEt().setText(vi.getName()==null?"":vi.getName());
		holder.getContentEt().addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				LogUtil.i(this, "position --- > "+position +"   CharSequence --- > "+s.toString());
				LogUtil.i(this, "position --- > "+(position-1)  +"  "+s.toString());
				vi.setName(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});


	}

	private void refreshIndication(VoteTopItemViewHolder holder, String multi) {
		if (multi.equals("0")) {

			setTextViewSimgle(holder.getIndivatorTv());
			setTextViewMuti(holder.getSmallIndivatorTv());
		} else {
			setTextViewSimgle(holder.getSmallIndivatorTv());
			setTextViewMuti(holder.getIndivatorTv());
		}
	}

	private void setTextViewSimgle(TextView tv) {

		tv.setText("单");
		tv.setBackgroundResource(R.drawable.round_blue);
	}

	private void setTextViewMuti(TextView tv) {
		tv.setText("多");
		tv.setBackgroundResource(R.drawable.round_green);

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view;
		RecyclerView.ViewHolder viewHolder = null;
		switch (type) {
		case HEADER_VIEW_TYPE: {
			// Not attached here because RecyclerView attaches the holder's view itself.
			view = inflater.inflate(R.layout.item_vote_top, viewGroup, false);
			viewHolder = new VoteTopItemViewHolder(view);
			break;
		}

		case FOOTER_VIEW_TYPE: {
			view = inflater.inflate(R.layout.item_vote_button, viewGroup, false);
			viewHolder = new VoteButtomItemViewHolder(view);
			break;
		}
		case NORMAL_VIEW_TYPE: {
			view = inflater.inflate(R.layout.item_vote, viewGroup, false);
			viewHolder = new VoteItemViewHolder(view);
			break;
		}
		}
		return viewHolder;

	}

	@Override
	public int getItemViewType(int position) {
		// Example with two options: 0 header, 1 and 2 normal, 3 footer.
		return position == 0 ? HEADER_VIEW_TYPE : position > list.size() ? FOOTER_VIEW_TYPE : NORMAL_VIEW_TYPE;
	}

	/**
	 * Returns the same object the watchers and buttons have been editing.
	 */
	public VotePost getVotePost() {
		return votePost;
	}

	public void setVotePost(VotePost votePost) {
		this.votePost = votePost;
	}
	
	

}
