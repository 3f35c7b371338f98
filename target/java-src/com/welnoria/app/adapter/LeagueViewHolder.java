package com.welnoria.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.activity.league.LeagueActivity;
import com.welnoria.app.model.League;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * Row of three league cells. The adapter binds it three times, once per cell.
 */
public class LeagueViewHolder extends PullItemViewHolder<League> {
	private ImageView ivLeft;
	private TextView tvLeft;
	private RelativeLayout layoutLeft;

	private ImageView ivCenter;
	private TextView tvCenter;
	private RelativeLayout layoutCenter;

	private ImageView ivRight;
	private TextView tvRight;
	private RelativeLayout layoutRight;

	private Context context;

	public LeagueViewHolder(Context context) {
		this.context = context;
	}

	@Override
	public void binderData(int position, final League data) {
		// position % 3 picks the cell: 0 is left, 1 is center, 2 is right. Null data makes that
		// cell INVISIBLE, so the other cells keep their places.
		if (getView() != null) {
			// left
			if (position % 3 == 0) {

				if ( data!= null) {
					layoutLeft.setVisibility(View.VISIBLE);
					setImageView(context, ivLeft, data.getIcon(),
							R.drawable.icon_club_match_default,
							R.drawable.icon_club_match_default);
					setTextView(tvLeft, data.getName());

					// Tapping opens LeagueActivity with the league under "key_bean". The listener
					// is replaced on each bind, so it refers to the league bound last.
					layoutLeft.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("key_bean", data);
							JumpUtil.toActivity(context,
									LeagueActivity.class, bundle, true,
									false);
						}
					});
				} else {
					// The left cell's old click listener stays in place while the cell is hidden.
					layoutLeft.setVisibility(View.INVISIBLE);
				}
			}
			// center
			else if (position % 3 == 1) {

				if ( data!= null) {
					layoutCenter.setVisibility(View.VISIBLE);
					setImageView(context, ivCenter, data.getIcon(),
							R.drawable.icon_club_match_default,
							R.drawable.icon_club_match_default);
					setTextView(tvCenter, data.getName());
					layoutCenter.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("key_bean", data);
							JumpUtil.toActivity(context,
									LeagueActivity.class, bundle, true,
									false);
						}
					});
				} else {
					layoutCenter.setVisibility(View.INVISIBLE);
				}
			}
			// right
			else if (position % 3 == 2) {
				if (data!= null) {
					layoutRight.setVisibility(View.VISIBLE);
					setImageView(context, ivRight, data.getIcon(),
							R.drawable.icon_club_match_default,
							R.drawable.icon_club_match_default);
					setTextView(tvRight, data.getName());
					layoutRight.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("key_bean", data);
							JumpUtil.toActivity(context,
									LeagueActivity.class, bundle, true,
									false);
						}
					});
				} else {
					layoutRight.setVisibility(View.INVISIBLE);
				}
			}

		}

	}

	@Override
	public View getView() {
		// Views are found once, when the row is inflated.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.listitem_league, null);
			ivLeft = (ImageView) view.findViewById(R.id.iv_left);
			ivCenter = (ImageView) view.findViewById(R.id.iv_center);
			ivRight = (ImageView) view.findViewById(R.id.iv_right);
			tvLeft = (TextView) view.findViewById(R.id.tv_left);
			tvCenter = (TextView) view.findViewById(R.id.tv_center);
			tvRight = (TextView) view.findViewById(R.id.tv_right);
			layoutCenter = (RelativeLayout) view
					.findViewById(R.id.layout_center);
			layoutLeft = (RelativeLayout) view.findViewById(R.id.layout_left);
			layoutRight = (RelativeLayout) view.findViewById(R.id.layout_right);
		}

		return view;
	}

}
