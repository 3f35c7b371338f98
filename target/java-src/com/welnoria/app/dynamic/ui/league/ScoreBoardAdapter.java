package com.welnoria.app.dynamic.ui.league;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.Score;
import com.welnoria.app.view.pulllistview.PullPinnedHeaderListItem;

import java.util.List;

/**
 * Raises the lint API level so the setBackground call below passes; the runtime check in
 * setChildItem still picks the method for each device.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ScoreBoardAdapter extends LeagueItemBaseAdapter {
	/**
	 * Team id whose row keeps the light background. It stays 0 when the two-argument constructor
	 * is used.
	 */
	private int id;

	
	public ScoreBoardAdapter(Context context, List<PullPinnedHeaderListItem> list) {
		super(context, list);
	}
	
	public ScoreBoardAdapter(Context context, List<PullPinnedHeaderListItem> list, int id) {
		super(context, list);
		this.id = id;
	}

	@Override
	public View setParentItem(PullPinnedHeaderListItem item, View convertView,
			int position) {
		ParentViewHolder parentViewHolder = null;

		// A new row inflates its layout once and keeps the holder in its tag, so recycled rows
		// skip inflation and view lookups.
		if (convertView == null) {
			parentViewHolder = new ParentViewHolder();

			convertView = parentViewHolder.getView();

			convertView.setTag(parentViewHolder);
		} else {
			parentViewHolder = (ParentViewHolder) convertView.getTag();
		}
		return convertView;
	}

	@Override
	public View setChildItem(PullPinnedHeaderListItem item, View convertView,
			int position) {
		ChildViewHolder childViewHolder = null;

		if (convertView == null) {
			childViewHolder = new ChildViewHolder();

			convertView = childViewHolder.getView();

			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}

	
		// instanceof also rejects a null payload, so placeholders and other types leave the row
		// unbound.
		if(item != null && item.getItem() instanceof Score){
			Score score = (Score) item.getItem();
			if(score != null){
				// The adapter position is printed as the rank.
				setText(childViewHolder.getSort(), position+"");
				setImageView(childViewHolder.getImg(), score.getTeamIcon());
				setText(childViewHolder.getName(), score.getTeamName());
				setText(childViewHolder.getField(), score.getCount()+"");
				setText(childViewHolder.getWin(), score.getWin()+"");
				setText(childViewHolder.getDraw(), score.getDraw()+"");
				setText(childViewHolder.getLoss(), score.getLose()+"");
				// Goals for and against share one cell, e.g. 12 and 5 give "12/5".
				setText(childViewHolder.getGoal(), score.getGoal()+"/"+score.getFumble());
				setText(childViewHolder.getScore(), score.getScore()+"");
				// Rows at position 5 or later get the normal background unless they belong to team
				// id; all others get the light one. Both branches always set a background, so a
				// recycled view never keeps the previous row's highlight.
				if(score.getTeamId() != id && position >=5){
					// setBackground exists from API 16 on. Here it is used only above API 16, and
					// API 16 and below fall back to setBackgroundDrawable.
					if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
						convertView.setBackground(context.getResources().getDrawable(R.drawable.list_item_bg));
					}else{
						convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_item_bg));
					}
				}else{
					if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
						convertView.setBackground(context.getResources().getDrawable(R.drawable.list_item_bg_light));
					}else{
						convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_item_bg_light));
					}
				}
			}
		}
		
		
		return convertView;
	}

	/**
	 * Each lookup is cached on its first call. Getters return null until getView has inflated the
	 * layout.
	 */
	private class ChildViewHolder {
		private View view;
		private TextView sort;
		private ImageView img;
		private TextView name;
		private TextView field;
		private TextView win;
		private TextView draw;
		private TextView loss;
		private TextView goal;
		private TextView score;
		
		public View getView() {
			if (context != null && view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.score_list_item, null);

				
			}

			return view;
		}

		public ImageView getImg() {
			if (view != null && img == null) {
				img = (ImageView) view.findViewById(R.id.score_list_item_img);
			}
			return img;
		}
		
		public TextView getSort() {
			if (view != null && sort == null) {
				sort = (TextView) view.findViewById(R.id.score_list_item_sort);
			}
			return sort;
		}
		
		public TextView getName() {
			if (view != null && name == null) {
				name = (TextView) view.findViewById(R.id.score_list_item_name);
			}
			return name;
		}
		
		public TextView getField() {
			if (view != null && field == null) {
				field = (TextView) view.findViewById(R.id.score_list_item_field);
			}
			return field;
		}
		
		public TextView getWin() {
			if (view != null && win == null) {
				win = (TextView) view.findViewById(R.id.score_list_item_win);
			}
			return win;
		}
		
		public TextView getDraw() {
			if (view != null && draw == null) {
				draw = (TextView) view.findViewById(R.id.score_list_item_draw);
			}
			return draw;
		}
		
		public TextView getLoss() {
			if (view != null && loss == null) {
				loss = (TextView) view.findViewById(R.id.score_list_item_loss);
			}
			return loss;
		}
		
		public TextView getGoal() {
			if (view != null && goal == null) {
				goal = (TextView) view.findViewById(R.id.score_list_item_goal);
			}
			return goal;
		}
		
		public TextView getScore() {
			if (view != null && score == null) {
				score = (TextView) view.findViewById(R.id.score_list_item_score);
			}
			return score;
		}
	}

	/**
	 * The header carries no data, so it is only inflated.
	 */
	private class ParentViewHolder {
		private View view;

		public View getView() {
			if (context != null && view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.score_list_title, null);

			}

			return view;
		}
	}

	
}
