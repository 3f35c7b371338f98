/*
 * Shows a bottom dialog for one match where the user raises bet counts and submits them. On
 * creation it binds the match names and scores, then posts to the list endpoint and hands the
 * first three bets to the win, equal and lose items. Each BetItem edits its bet's nowCount in
 * place. When the user confirms, every bet whose nowCount differs from its count is posted
 * separately, and each reply shows a toast and closes the dialog.
 */
package com.welnoria.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.model.Bet;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.Match;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.ToastUtils;

import java.util.List;

public class BetDialog extends Dialog {
	
	private String url = "https://api.sportsapp.example/league/api/bet/list";
	
	private Match match;
	private TextView homeNameTv;
	private TextView awayNameTv;
	private TextView homeGoalTv;
	private TextView awayGoalTv;
	private BetItem win;
	private BetItem equal;
	private BetItem lose;
	private TextView enterTv;
	private TextView cancleTv;
	private RelativeLayout loading;
	private List<Bet> data;

	public BetDialog(Context context, Match match) {
		super(context, R.style.transparent_dialog);
		this.match = match;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_bet);
		// The fade animation set two lines below replaces this one.
		getWindow().setWindowAnimations(R.style.bottomAnimation);
		Window win = getWindow();
        win.setWindowAnimations(R.style.fadeAnimation);
        win.setGravity(Gravity.BOTTOM);
		// initView has to run first: it fills the view fields that initDataView and the network
		// callback use, and it also starts the list request.
		initView();
		initDataView();
	}

	private void initDataView() {
		homeNameTv.setText(match.getHomeName());
		awayNameTv.setText(match.getAwayName());
		homeGoalTv.setText(match.getHomeScore()+"");
		awayGoalTv.setText(match.getAwayScore()+"");
	}

	private void initView() {
		homeNameTv = (TextView)findViewById(R.id.tv_home_name);
		awayNameTv = (TextView)findViewById(R.id.tv_away_name);
		homeGoalTv = (TextView)findViewById(R.id.tv_home_goals);
		awayGoalTv = (TextView)findViewById(R.id.tv_away_goals);
		enterTv = (TextView)findViewById(R.id.bet_enter);
		cancleTv= (TextView)findViewById(R.id.bet_cancle);
		loading = (RelativeLayout)findViewById(R.id.bet_loading);
		win = (BetItem)findViewById(R.id.bet_win);
		equal = (BetItem)findViewById(R.id.bet_equal);
		lose = (BetItem)findViewById(R.id.bet_lose);
		
		enterTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing unless at least one item holds a bet whose chosen count differs
				// from the count already placed.
				if(!changed(win.getBet())&&!changed(equal.getBet())&&!changed(lose.getBet()))return;
				// Disabled so that another tap cannot send the same bets again while the requests
				// are pending.
				enterTv.setEnabled(false);
				enterTv.setAlpha(0.7f);
				bet();
			}
		});
		cancleTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		getDataOnline();
	}

	private void getDataOnline() {
		// The request uses a 3000 ms timeout and sends the stored token, the match id and the
		// device id.
		Ion.with(getContext())
		.load(url)
		.setTimeout(3000)
		.setBodyParameter("token", AccountHelper.readToken(getContext()))
		.setBodyParameter("id", match.getId()+"")
		.setBodyParameter("udid", DevUtil.getDeviceId(getContext()))
		.as(new TypeToken<DataListWrapper<Bet>>(){})
		.setCallback(new FutureCallback<DataListWrapper<Bet>>() {
			
			@Override
			public void onCompleted(Exception e,DataListWrapper<Bet> d) {
				if(e==null&&d!=null){
					data =d.getData();
					// Items are bound only when the list is not empty; an empty list just hides
					// the loading view.
					if(data.size()>0)bindData(data);
				}else{
					ToastUtils.show(getContext(), "请求失败！");
				}
				// The loading view is hidden after both success and failure.
				loading.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Expects at least three bets, in the order win, equal, lose; fewer than three makes get(1) or
	 * get(2) throw.
	 */
	protected void bindData(List<Bet> list) {
		win.bindData(list.get(0));
		equal.bindData(list.get(1));
		lose.bindData(list.get(2));
	}
	
	/**
	 * Sends one request for each changed item, so up to three requests can run at the same time.
	 */
	private void bet(){
		bet(win.getBet());
		bet(equal.getBet());
		bet(lose.getBet());
		
	}
	
	/**
	 * A bet counts as changed when the count chosen in its BetItem differs from the count already
	 * placed.
	 */
	private boolean changed(Bet bet){
		return bet!=null&&bet.getCount()!=bet.getNowCount();
	}
	
	private void bet(Bet bet){
		if(changed(bet)){
			String url = "https://api.sportsapp.example/league/api/bet/put";
			Ion.with(getContext())
			.load(url)
			.setTimeout(3000)
			.setBodyParameter("token", AccountHelper.readToken(getContext()))
			.setBodyParameter("id", bet.getId()+"")
			.setBodyParameter("count", bet.getNowCount()+"")
			.as(new TypeToken<DataWrapper<Bet>>(){})
			.setCallback(new FutureCallback<DataWrapper<Bet>>() {
				
				@Override
				public void onCompleted(Exception e, DataWrapper<Bet> w) {
					if(e==null){
						// enterTv is enabled again only when the server answers with code 0.
						if(w.getCode()==0){
							ToastUtils.show(getContext(), "投注成功！");
							enterTv.setEnabled(true);
						}else{
							ToastUtils.show(getContext(), w.getMessage());
						}
					}else{
						ToastUtils.show(getContext(), "投注失败！");
					}
					// Every reply dismisses the dialog, so with several changed items the first
					// reply closes it while the others are still pending.
					dismiss();
				}
				
			});
		}
	}

}
