/*
 * Builds list rows for four data kinds: waves, comments shown on the left or right, and posts. A
 * comment goes on the right only when its ufavorer equals the match's away id. getView records the
 * row position, because getViewHolder receives only the recycled view. A recycled view keeps its
 * holder when the holder type fits the row's data; otherwise getViewHolder calls itself with null
 * to build a fresh one. setItem then fills the holder, binding only when the holder and data types
 * agree.
 */
package com.welnoria.app.match.upgrade;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welnoria.app.dynamic.ui.StandpointUpgradeItemViewHolder;
import com.welnoria.app.model.Match;
import com.welnoria.app.model.update.BaseData;
import com.welnoria.app.model.Comment;
import com.welnoria.app.model.Post;
import com.welnoria.app.model.Match.Wave;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;

import java.util.List;

/**
 * Shows four row kinds in one list: Wave, Comment placed left or right by favoured team,
 * and Post.
 */
public class MatchLivePullAdapter extends PullListAdapter<BaseData> {

	private Match match;
	private String TAG = "MatchLivePullAdapter";
	/**
	 * getViewHolder reads this field, so it always refers to the row of the latest getView call.
	 */
	private int position;

	public MatchLivePullAdapter(Context context, List<BaseData> list) {
		super(context, list);
	}

	public MatchLivePullAdapter(Context context, List<BaseData> list,
			Match match) {
		super(context, list);
		this.match = match;
		LogUtil.i(TAG, "match  " + match.toString());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This must be set before super.getView, or holder selection would use the previous row.
		this.position = position;
		View v = super.getView(position, convertView, parent);
		return v;
	}

	@Override
	protected PullListViewViewHolder getViewHolder(View convertView) {
		BaseData temp = list.get(position);

		PullListViewViewHolder holder = null;

		if (convertView == null) {

			if (temp instanceof Wave) {
				holder = new MatchWaveHolder(context, (Wave) temp);
				convertView = holder.getView();
			} else if (temp instanceof Comment) {
				LogUtil.i(TAG, "ufavorer " + ((Comment) temp).getUfavorer());
				LogUtil.i(TAG, "id " + match.getAwayId());
				// With home id 11 and away id 22, a ufavorer of 22 goes right, while 0, 11 or 33
				// go left.
				if (((Comment) temp).getUfavorer() == 0) { 
					holder = new MatchCommentLeftViewHolder2(context);
					convertView = holder.getView();
				} else if (((Comment) temp).getUfavorer() == match
						.getHomeId()) {
					holder = new MatchCommentLeftViewHolder2(context);
					convertView = holder.getView();
				} else if (((Comment) temp).getUfavorer() == match
						.getAwayId()) {
					LogUtil.i(TAG, "id 客队评论");
					holder = new MatchCommentRightViewHolder2(context,
							android.R.layout.list_content);
					convertView = holder.getView();
				} else {
					holder = new MatchCommentLeftViewHolder2(context);
					convertView = holder.getView();
				}
			} else if (temp instanceof Post) {
				holder = new StandpointUpgradeItemViewHolder(context);
				convertView = holder.getView();
			}
			// Only a built view is tagged. Data outside the four kinds leaves convertView null,
			// and this branch just logs the row.
			if (convertView != null) {
				convertView.setTag(holder);
			} else {
				LogUtil.i(TAG, "position " + position);
				LogUtil.i(TAG, "position data "
						+ (list.get(position)).toString());
				LogUtil.i(TAG, "position holder " + holder.toString());
			}

		} else {
			// A recycled holder is kept only if its class fits the current row, and the recursive
			// call with null reads the same position field.
			holder = (PullListViewViewHolder) convertView.getTag();
			if (temp instanceof Wave) {
				if (!(holder instanceof MatchWaveHolder)) {
					holder = getViewHolder(null);
				}
			} else if (temp instanceof Comment) {

				if (((Comment) temp).getUfavorer() == 0) {
					if (!(holder instanceof MatchCommentLeftViewHolder2)) {
						holder = getViewHolder(null);
					}
				} else if (((Comment) temp).getUfavorer() == match
						.getHomeId()) {

					if (!(holder instanceof MatchCommentLeftViewHolder2)) {
						holder = getViewHolder(null);
					}

				} else if (((Comment) temp).getUfavorer() == match
						.getAwayId()) {
					if (!(holder instanceof MatchCommentRightViewHolder2)) {
						holder = getViewHolder(null);
					}
				} else {
					if (!(holder instanceof MatchCommentLeftViewHolder2)) {
						holder = getViewHolder(null);
					}
				}
			} else if (temp instanceof Post) {
				// This checks the tag directly, which is the same object as holder.
				if (!(convertView.getTag() instanceof StandpointUpgradeItemViewHolder)) {
					holder = getViewHolder(null);
				}
			}

		}

		return holder;
	}

	@Override
	protected void setItem(PullListViewViewHolder viewHolder, int position) {
		// A null holder leaves the row unbound.
		if (viewHolder == null) {
			return;
		}
		
		BaseData data = list.get(position);
		// Binding happens only when the holder and data types agree, so a mismatched pair leaves
		// the view showing its old content.
		if(viewHolder instanceof MatchCommentLeftViewHolder2){
			if(data instanceof Comment){
				Comment comment = (Comment) data;
				((MatchCommentLeftViewHolder2) viewHolder).reload(comment,match);
			}
		}else if(viewHolder instanceof MatchCommentRightViewHolder2){	
			if(data instanceof Comment){
				Comment comment = (Comment) data;
				((MatchCommentRightViewHolder2) viewHolder).reload(comment,match);
			}
		}else if(viewHolder instanceof MatchWaveHolder){
			if(data instanceof Wave){
				Wave wave = (Wave) data;
				((MatchWaveHolder) viewHolder).reload(wave,match);
			}
		}else if (viewHolder instanceof StandpointUpgradeItemViewHolder) {
			if (data instanceof Post) {
				final Post post = (Post) data;
				StandpointUpgradeItemViewHolder mholder = ((StandpointUpgradeItemViewHolder) viewHolder);
				mholder.bindItemView(post, position, null);
				// 点击条目
				mholder.getView().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The context is cast to Activity, so the adapter has to be built with an
						// Activity context, as the fragment does with getActivity().
						JumpUtils.toStandpointTerminalActivity(
								(Activity) context, post, 0, 0);
					}
				});
			}
		}

	}

}
