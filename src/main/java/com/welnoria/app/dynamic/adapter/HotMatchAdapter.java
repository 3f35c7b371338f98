/*
 * Binds hot-match rows in a pull list: each bind fills a lazily built holder with both teams'
 * icons and names, a league, round and time line, and either the score or a favorite button
 * depending on the match state. Only the first row shows the tag view. The favorite button's image
 * and its click handler both go through WelnoriaFocusHelper, keyed by the match id, and
 * setMidDownContent styles a status label under the score by state. A holder is created with each
 * inflated row and recovered from that row's tag when the list reuses it.
 */
package com.welnoria.app.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.HotMatch;
import com.welnoria.app.utils.WelnoriaFocusHelper;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;

import java.util.List;

public class HotMatchAdapter extends PullListAdapter<HotMatch>{

	public HotMatchAdapter(Context mcontxt,List<HotMatch> list){
		super(mcontxt, list);
	}
	/**
	 * A null contentView means a fresh row: the holder inflates its layout and is stored as the
	 * root's tag, which is how a reused row hands its holder back on later calls. Without a
	 * context the root is null and the holder comes back untagged.
	 */
	@Override
	protected PullListViewViewHolder getViewHolder(View contentView) {
		ViewHolder holder = null;
		if(contentView == null){
			holder=new ViewHolder();
			View root = holder.getView();
			if(root !=null)
				root.setTag(holder);//必须设置ViewHolder引 用根View控件，以方便其他方法来使用
		}else{
			holder = (ViewHolder) contentView.getTag();
		}
		return holder;
	}

	@Override
	protected void setItem(PullListViewViewHolder holder, int position) {
		final ViewHolder mHolder  = (ViewHolder) holder;
		final HotMatch hotMatch = getItem(position);
		if(mHolder!=null && hotMatch != null){
			
			// The explicit false for every other position matters, because a reused first-row view
			// would otherwise keep its tag showing.
			if(position == 0){
				setVisivle(mHolder.getTag(),true);
			}else{
				setVisivle(mHolder.getTag(),false);
			}
			
			setImageView(mHolder.getLeftImg(), hotMatch.getTeamIcon1());
			setTextView(mHolder.getLeftText(), hotMatch.getTeamName1());
			// The time is multiplied by 1000 in long arithmetic before formatting, e.g.
			// 1,700,000,000 becomes 1,700,000,000,000, which would not fit in an int.
			setTextView(mHolder.getMidUpText(), hotMatch.getLeague()+hotMatch.getRound()+" "+getHourMinTime(hotMatch.getTime() * 1000L));
			setTextView(mHolder.getMidMidText(), hotMatch.getTeamScore1() +" - "+ hotMatch.getTeamScore2());
			// State 1 swaps the score for the favorite button; any other state shows the score and
			// hides the button.
			if(1 == hotMatch.getState()){
				setVisivle(mHolder.getMidMidText(), false);
				setVisivle(mHolder.getMidFavor(), true);
				if(WelnoriaFocusHelper.isLeagueFocus(hotMatch.getId())){
					setImageResource(mHolder.getMidFavor(), R.drawable.collect_game_on);
				}else{
					setImageResource(mHolder.getMidFavor(), R.drawable.collect_game);
				}
				if(mHolder.getMidFavor() != null){
					// The listener is replaced on each state-1 bind, so a reused button acts on
					// the match now shown rather than the one bound before.
					mHolder.getMidFavor().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							WelnoriaFocusHelper.onLeagueFocus(hotMatch.getId(), mHolder.getMidFavor(), null);
						}
					});
				}
			}else{
				setVisivle(mHolder.getMidMidText(), true);
				setVisivle(mHolder.getMidFavor(), false);
			}
			setMidDownContent(mHolder.getMidDownText(),hotMatch.getState());
			setImageView(mHolder.getRightImg(), hotMatch.getTeamIcon2());
			setTextView(mHolder.getRightText(), hotMatch.getTeamName2());
			
		}
	}
	
	
	
	/**
	 * Finds each child on first request and caches it; every getter returns null until getView has
	 * inflated the layout, which getViewHolder does right after construction.
	 */
	private class ViewHolder extends PullListViewViewHolder{
		private View view;
		private TextView tag;
		private ImageView leftImg;
		private TextView leftText;
		private TextView midUpText;
		private TextView midMidText;
		private ImageButton midFavor;
		private TextView midDownText;
		private ImageView rightImg;
		private TextView rightText;
		
		@Override
		public View getView() {
			if(view == null && context!=null){
				view = LayoutInflater.from(context).inflate(R.layout.hot_match_list_item, null);
			}
			return view;
		}
		public TextView getTag() {
			if(tag == null && view!=null){
				tag =  (TextView) view.findViewById(R.id.hot_match_list_tag);
			}
			return tag;
		}
		public ImageView getLeftImg() {
			
			if(leftImg ==null && view !=null){
				leftImg = (ImageView) view.findViewById(R.id.hot_match_list_left_img);
			}
			return leftImg;
		}
		public TextView getLeftText() {
			
			if(leftText ==null && view !=null){
				leftText = (TextView) view.findViewById(R.id.hot_match_list_left_text);
			}
			return leftText;
		}
		public TextView getMidUpText() {
			
			if(midUpText ==null && view !=null){
				midUpText = (TextView) view.findViewById(R.id.hot_match_list_mid_up_text);
			}
			return midUpText;
		}
		public TextView getMidMidText() {
			
			if(midMidText ==null && view !=null){
				midMidText = (TextView) view.findViewById(R.id.hot_match_list_mid_mid_text);
			}
			return midMidText;
		}
		public ImageButton getMidFavor() {
			
			if(midFavor ==null && view !=null){
				midFavor = (ImageButton) view.findViewById(R.id.hot_match_list_mid_btn);
			}
			return midFavor;
		}
		public TextView getMidDownText() {
			
			if(midDownText ==null && view !=null){
				midDownText = (TextView) view.findViewById(R.id.hot_match_list_mid_down_text);
			}
			return midDownText;
		}
		public ImageView getRightImg() {
			
			if(rightImg ==null && view !=null){
				rightImg = (ImageView) view.findViewById(R.id.hot_match_list_right_img);
			}
			return rightImg;
		}
		public TextView getRightText() {
			
			if(rightText ==null && view !=null){
				rightText = (TextView) view.findViewById(R.id.hot_match_list_right_text);
			}
			return rightText;
		}
		
	}
	
	/**
	 * State 1 hides the label, 2 and 3 show it on green and gray, and any other value shows the
	 * state-3 text in white without setting a background. Nothing happens without a label or a
	 * context.
	 */
	private void setMidDownContent(TextView t, int state) {
		
		if (t != null && context != null ) {
			switch (state) {
			case 1:
				setTextColor(t, context.getResources().getColor(
						R.color.white));
				setBackground(t, R.drawable.ic_corners_gray);
				setTextView(t, "未开始");
				setVisivle(t, false);
				break;
			case 2:
				setTextColor(t, context.getResources().getColor(
						R.color.white));
				setBackground(t, R.drawable.ic_corners_green);
				setTextView(t, "进行中");
				setVisivle(t, true);
				break;
				
			case 3:
				setTextColor(t, context.getResources().getColor(
						R.color.white));
				setBackground(t, R.drawable.ic_corners_gray);
				setTextView(t, "已结束");
				setVisivle(t, true);
				break;
			default:
				setTextColor(t, context.getResources().getColor(
						R.color.white));
				setTextView(t, "已结束");
				setVisivle(t, true);
				break;
			}
		}
	}
}
