package com.welnoria.app.match.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.Match;
import com.welnoria.app.utils.LoadImageHelper;

/**
 * 队伍支持弹出界面
 */
public class SupportView extends Dialog implements View.OnClickListener {
	private String TAG = "SupportView";
	private TextView supportHomeTV;
	private TextView supportAwayTV;
	private ImageButton supportHomeIB;
	private ImageButton supportAwayIB;
	private TextView    supportCancelTV ;
	private Match match ;
	private Context context;
	private OnTeamSupportListener supportListener;
	
	/**
	 * match may be null. In that case the labels and icons keep their layout defaults.
	 */
	public SupportView(Context context , Match match){
		super(context,R.style.transparent_dialog);
		this.context = context ;
		this.match = match ;
	}
	
	public OnTeamSupportListener getSupportListener() {
		return supportListener;
	}

	public void setSupportListener(OnTeamSupportListener supportListener) {
		this.supportListener = supportListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.support_view);
		supportHomeTV = (TextView) findViewById(R.id.tv_home);
		supportAwayTV = (TextView)findViewById(R.id.tv_away);
		supportHomeIB = (ImageButton) findViewById(R.id.ib_home);
		supportAwayIB = (ImageButton) findViewById(R.id.ib_away);
		supportCancelTV = (TextView) findViewById(R.id.tv_cancel);
		supportHomeIB.setOnClickListener(this);
		supportAwayIB.setOnClickListener(this);
		supportCancelTV.setOnClickListener(this);
		// The listeners are attached before this check, so the buttons respond even without a
		// match.
		if(match!=null){
			supportHomeTV.setText(match.getHomeName());
			supportAwayTV.setText(match.getAwayName());
			LoadImageHelper.loadFlagImageWithinCache(context,match.getHomeIcon(), supportHomeIB, R.drawable.default_team);
			LoadImageHelper.loadFlagImageWithinCache(context,match.getAwayIcon(), supportAwayIB, R.drawable.default_team);
		} 
	}
	
	/**
	 * Choosing a side does not close the dialog; only cancel dismisses it. Closing after a choice
	 * is left to the listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_home:
			if(supportListener!=null){
				// 1 is home and 2 is away, following OnTeamSupportListener.
				supportListener.onTeamSupport(1);
			}
			break;
		case R.id.ib_away:
			// With no listener set, a tap on either team does nothing.
			if(supportListener!=null){
				supportListener.onTeamSupport(2);
			}
			break;
		case R.id.tv_cancel:
			dismiss();
			break;

		default:
			break;
		}
	}
	
	public interface OnTeamSupportListener{
		/**主队：1  客队：2**/
		public void onTeamSupport(int side);
	}
	
}
