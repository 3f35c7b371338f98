package com.welnoria.app.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.activity.post.PostTerminalActivity;
import com.welnoria.app.activity.post.PostTerminalFragment;
import com.welnoria.app.model.GroupGame;
import com.welnoria.app.model.Post;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.util.WelnoriaActionUtil;

/**
 * Single-row header entry with a one-character badge, bound to either a Post or a GroupGame.
 */
public class TopLayout extends LinearLayout{

	private Context context;
	public TopLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	public TopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	public TopLayout(Context context) {
		super(context);
		this.context = context;
	}
	private TextView tvType;
	private TextView tvContetn;
	/**
	 * Call after inflation; it looks up child views and replaces any earlier click listener.
	 */
	public void onCreateView(final Post post){
		
		tvType=(TextView) findViewById(R.id.tv_post_type);
		tvContetn=(TextView) findViewById(R.id.tv_content);
		tvType.setText("顶");
		tvType.setBackgroundResource(R.drawable.bg_red_top_post);
		String title=post.getTitle();
		// A null or blank title falls back to the text of the first content element.
		if(title==null||title.trim().length()==0){
			title=PostTerminalFragment.getFirstElementText(post.getContent());
		}
		tvContetn.setText(title);
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("transfter_first_load", true);
				// The post id is passed as a string under "key_string".
				bundle.putString("key_string", post.getId()+"");
				JumpUtil.toActivity(context, PostTerminalActivity.class, bundle,
						true, false);
			}
		});
	}
	/**
	 * Game variant: orange badge "活", and a tap jumps through WelnoriaActionUtil.
	 */
	public void onCreateView(final GroupGame groupGame){
		
		tvType=(TextView) findViewById(R.id.tv_post_type);
		tvContetn=(TextView) findViewById(R.id.tv_content);
		tvType.setText("活");
		tvType.setBackgroundResource(R.drawable.bg_orange_top_groupgame);
		tvContetn.setText(groupGame.getTitle());
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("transfter_first_load", true);
				WelnoriaActionUtil.jumpWithGroupGame(context, groupGame);
			}
		});
	}

}
