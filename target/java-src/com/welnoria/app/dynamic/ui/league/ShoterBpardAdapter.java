package com.welnoria.app.dynamic.ui.league;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.Shoter;
import com.welnoria.app.view.pulllistview.PullPinnedHeaderListItem;

import java.util.List;

/**
 * Top-scorer table: the parent row is a fixed column header and each child row shows one Shoter.
 */
public class ShoterBpardAdapter extends LeagueItemBaseAdapter {
	public ShoterBpardAdapter(Context context, List<PullPinnedHeaderListItem> list) {
		super(context, list);
	}

	@Override
	public View setParentItem(PullPinnedHeaderListItem item, View convertView,
			int position) {
		ParentViewHolder parentViewHolder = null;

		// Inflated once per new row and kept in the tag, so recycled rows reuse the holder.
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

		// instanceof also rejects a null payload, so the header placeholder leaves the row
		// unbound.
		if(item != null && item.getItem() instanceof Shoter){
			Shoter shoter = (Shoter) item.getItem();
			if(shoter != null){
				// The adapter position is printed as the rank.
				setText(childViewHolder.getNumber(), position + "");
				setText(childViewHolder.getName(), shoter.getMemberName());
				setImageView(childViewHolder.getTeamImg(), shoter.getTeamIcon());
				setText(childViewHolder.getTeamName(), shoter.getTeamName() + "");
				setText(childViewHolder.getShot(), shoter.getGoal() + "");
			}
		}
		
		// No background is set here, so every row keeps the layout's own background.
		return convertView;
	}
	
	/**
	 * Each view is looked up once and cached. Getters return null until getView has inflated the
	 * layout.
	 */
	private class ChildViewHolder {
		private View view;
		private TextView number;
		private ImageView teamImg;
		private TextView teamName;
		private TextView name;
		private TextView shot;
		
		public View getView() {
			if (context != null && view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.shoter_list_item, null);

				
			}

			return view;
		}

		public ImageView getTeamImg() {
			if (view != null && teamImg == null) {
				teamImg = (ImageView) view.findViewById(R.id.shoter_list_item_img);
			}
			return teamImg;
		}
		
		public TextView getNumber() {
			if (view != null && number == null) {
				number = (TextView) view.findViewById(R.id.shoter_list_item_sort);
			}
			return number;
		}
		
		public TextView getTeamName() {
			if (view != null && teamName == null) {
				teamName = (TextView) view.findViewById(R.id.shoter_list_item_team_name);
			}
			return teamName;
		}
		
		public TextView getName() {
			if (view != null && name == null) {
				name = (TextView) view.findViewById(R.id.shoter_list_item_name);
			}
			return name;
		}
		
		public TextView getShot() {
			if (view != null && shot == null) {
				shot = (TextView) view.findViewById(R.id.shoter_list_item_shot);
			}
			return shot;
		}
	}

	/**
	 * The header has no data and is only inflated.
	 */
	private class ParentViewHolder {
		private View view;

		public View getView() {
			if (context != null && view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.shoter_list_title, null);

			}

			return view;
		}
	}
}
