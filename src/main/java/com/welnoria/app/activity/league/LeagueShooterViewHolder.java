/*
 * Row view for a ranked member list. On the first getView call it inflates the row layout and
 * keeps references to the rank, avatar, name, team and goals views. binderData fills those views
 * for a member. The rank shown is the list position plus one, and its background shade marks the
 * first three rows.
 */
package com.welnoria.app.activity.league;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.Member;
import com.welnoria.app.widget.RoundTextView;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

public class LeagueShooterViewHolder extends PullItemViewHolder<Member>  {

	//	item_shotter_num, item_shotter_avatar, item_shotter_name, item_shotter_team_name, item_shotter_goals
	private RoundTextView rankTv;
	private ImageView headIv;
	private TextView nameTv;
	private TextView teamNameTv;
	private TextView goalsTv;
	private Context context;
	
	
	public LeagueShooterViewHolder(Context context) {
		this.context = context;
	}
	@Override
	public void binderData(int position, Member data) {
		// getView is called first so the child view fields exist before they are used, since it
		// inflates them on its first call.
		if (getView()!=null && data != null) {
			// Position 0 shows "1", because the integer sum is worked out before it is joined to
			// the empty string.
			rankTv.setText(position+1+"");
			// Positions 0 to 2 each get a different shade. Other positions clear it, as a reused
			// row may still hold one.
			if (position==0) {
				rankTv.setBackGroundColor(context.getResources().getColor(R.color.app_main));
			}
			if (position==1) {
				rankTv.setBackGroundColor(context.getResources().getColor(R.color.app_main_transparent));
			}
			if (position==2) {
				rankTv.setBackGroundColor(context.getResources().getColor(R.color.app_main_transparent20));
			}
			if (position > 2) {
				rankTv.setBackGroundColor(Color.TRANSPARENT);
			}
			// The member's head value is drawn into the avatar as a circular image by the base
			// holder's helper.
			setCircleImageView(context, headIv, data.getHead());
			setTextDefault(nameTv, data.getName());
			setTextDefault(teamNameTv, data.getTeam());
			setTextDefault(goalsTv, data.getGoals());
		}
	}

	@Override
	public View getView() {
		// The view is inflated once with no parent and kept in the base class's view field. Later
		// calls return it without looking up the child views again.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.listitem_shooter, null);

			rankTv = (RoundTextView) view.findViewById(R.id.item_shotter_num);
			headIv = (ImageView) view.findViewById(R.id.item_shotter_avatar);
			nameTv = (TextView) view.findViewById(R.id.item_shotter_name);
			teamNameTv = (TextView) view.findViewById(R.id.item_shotter_team_name);
			goalsTv = (TextView) view.findViewById(R.id.item_shotter_goals);

		}
		return view;
	}

}
