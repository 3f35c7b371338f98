package com.welnoria.app.activity.friend.choose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragmentActivity;
import com.welnoria.app.model.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChooseFriendActivity extends BaseFragmentActivity{
	private ChooseFriendFragment fragment;
	@Override
	public void setTopBanner() {
		getTopBanner().getIvLeftFirst().setImageResource(R.drawable.icon_back);
		getTopBanner().getIvLeftFirst().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		getTopBanner().getTvCenter().setText("选择好友");
		getTopBanner().getIvRightFirst().setVisibility(View.VISIBLE);
		getTopBanner().getIvRightFirst().setImageResource(R.drawable.icon_commit);
		getTopBanner().getIvRightFirst().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Selection lives on the User objects, which the row toggles flip, so the
				// adapter's list is read directly here.
				List<User> list = fragment.getAdapter().getList();
				List<User> resultList = new ArrayList<User>();
				for (int i = 0; i < list.size(); i++) {
					if(list.get(i).isSelect()){
						resultList.add(list.get(i));
					}
				}
				Intent intent = new Intent();
				// Only checked users are returned under key_array, and an empty list still comes
				// back with RESULT_OK.
				intent.putExtra("key_array", (Serializable)resultList);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must start this with at least one extra, because getExtras returns null when
		// there are none.
		Bundle bundle = this.getIntent().getExtras();
		bundle.putInt("transfer_position", 1);
		bundle.putBoolean("transfter_first_load", true);
		// The launch extras, plus these two flags, become the fragment's arguments.
		fragment = (ChooseFriendFragment)Fragment.instantiate(this, ChooseFriendFragment.class.getName(), bundle);
		replace(fragment);
	}
	
}
