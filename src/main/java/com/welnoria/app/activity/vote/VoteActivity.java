/*
 * Hosts a VoteFragment for editing a vote and handles the commit button in one of two ways, chosen
 * by the "key_int" extra. VOTE_TYPE opens PublishActivity with the vote under "key_bean".
 * POINT_TYPE returns the vote to the caller through setResult and finishes. In both modes, a vote
 * with no title and no named option is sent as null.
 */
package com.welnoria.app.activity.vote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragmentActivity;
import com.welnoria.app.activity.publish.PublishActivity;
import com.welnoria.app.model.VotePost;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.util.LogUtil;

public class VoteActivity extends BaseFragmentActivity {
   /**
    * Possible values of the "key_int" extra read in onCreate.
    */
   public static final int VOTE_TYPE =0;
   public static final int POINT_TYPE =1;
   private VoteFragment fragment;
   /**
    * Falls back to VOTE_TYPE when the extra is absent.
    */
   private int type =VOTE_TYPE;
	@Override
	public void setTopBanner() {
		super.setTopBanner();
		getTopBanner().getIvLeftFirst().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VoteActivity.this.finish();
				
			}
		});
		getTopBanner().getTvCenter().setText("插入投票");
		getTopBanner().getIvRightFirst().setVisibility(View.VISIBLE);
		getTopBanner().getIvRightFirst().setImageResource(R.drawable.icon_commit);
		getTopBanner().getIvRightFirst().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				switch(type)
				{
				case VOTE_TYPE:
					Bundle extras = new Bundle();
					// A blank vote travels as null, so the receiver treats it as no vote at all.
					if(!isHaveVote(fragment.getVotePost()))
					{
						extras.putSerializable("key_bean", null);
					}else
					{
						extras.putSerializable("key_bean",fragment.getVotePost() );
					}
					
					JumpUtil.toActivity(VoteActivity.this, PublishActivity.class, extras, false, false);
					break;
				case POINT_TYPE:
					
					
					LogUtil.i(this, "VOTE_TYPE --- >isHaveVote(fragment.getVotePost() ---"+isHaveVote(fragment.getVotePost()));
					final Intent intent = new Intent();
					VotePost votePost=null;
					if(!isHaveVote(fragment.getVotePost()))
					{
						votePost = null;
					}else
					{
						votePost = fragment.getVotePost();
					}
					intent.putExtra("key_bean", votePost);
					// RESULT_OK is set even when the vote is null; the caller must check the
					// extra.
					VoteActivity.this.setResult(Activity.RESULT_OK, intent);
					VoteActivity.this.finish();
					break;
					
				}
				
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() is used without a null check, so the launching intent must carry extras. The
		// same bundle becomes the fragment's arguments.
		type =getIntent().getExtras().getInt("key_int",VOTE_TYPE);
		 fragment = (VoteFragment) Fragment.instantiate(this, VoteFragment.class.getName(), getIntent().getExtras());
		 replace(fragment);
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	/**
	 * Returns true when the title is non-empty. Otherwise it returns true only if some option has
	 * a non-empty name. Example: title "", options "" and "Red" gives true; title "", options ""
	 * and "" gives false.
	 */
	private boolean isHaveVote(VotePost votePost)
	{
		boolean isHave = true;
		if(TextUtils.isEmpty(votePost.getVote().getName()))
		{
			isHave =false;
			for(int i=0;i<votePost.getItems().size();i++)
			{
				if(!TextUtils.isEmpty(votePost.getItems().get(i).getName()))
				{
					isHave =true;
					break;
				}
			}
		}
		return isHave;
	}
	
}
