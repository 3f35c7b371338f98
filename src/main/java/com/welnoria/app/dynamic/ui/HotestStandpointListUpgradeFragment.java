/*
 * Loads the hottest-feed list through the pull-list base class, with pull-down refresh, pull-up
 * paging and saved pager and tab state all switched on. parse unwraps each response into entries
 * and passes the server's banner count to the adapter. After the first successful load, and again
 * after each pull-down, the adapter moves banner entries out of the list. A floating write button
 * sits over the list, and HotestType supplies the codes the adapter switches on.
 */
package com.welnoria.app.dynamic.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.welnoria.app.R;
import com.welnoria.app.dynamic.ui.savefragment.PullListSaveFragment;
import com.welnoria.app.model.Hotest;
import com.welnoria.app.model.update.HotestWrapper;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.DisplayUtil;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.WelnoriaAciontUtil;
import com.welnoria.app.view.pulllistview.PullListAdapter;

import java.util.List;

public class HotestStandpointListUpgradeFragment extends PullListSaveFragment<Hotest> {
	private final String TAG = "HotestStandpointListUpgradeFragment";
	
	/**
	 * Kept from getAdapter so parse and afteronSuccessed can reach the banner methods;
	 * afteronSuccessed uses it without a null check.
	 */
	private HotestStandpointListUpgradeAdapter adapter;
	public HotestStandpointListUpgradeFragment() {
	}
	
	/**
	 * True until the first successful load after creation or after a pull-down, so banner entries
	 * are only taken from a first page, never from pages added by pull-up.
	 */
	private boolean isAddPlaceHolderItem = true;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		listView.setDividerHeight(0);
		addWritePost();
		return view;
	}
	
	/**
	 * Pins the button to the bottom right with 20dp margins; logged-in users go to the write
	 * screen, others to login. Does nothing when rootView is null.
	 */
	private void addWritePost() {
		if(rootView!=null){
			ImageView post = new ImageView(getActivity());
			post.setImageResource(R.drawable.write_post_bg);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			int margin = DisplayUtil.dip2px(getActivity(), 20);
			lp.bottomMargin = margin;
			lp.rightMargin = margin;
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
			post.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(AccountHelper.isLogin()){
						JumpUtils.toWriteStandpointActivity(getActivity(), "", 2);
					}else{
						JumpUtils.toLoginActivity(getActivity());
					}
				}
			});
			rootView.addView(post, lp);
		}
	}
	
	
	@Override
	protected void onReload() {
		super.onReload();
	}
	
	@Override
	protected void onPreparePullDown() {
		isAddPlaceHolderItem = true;
		super.onPreparePullDown();
	}
	
	@Override
	protected void onPullDown() {
		super.onPullDown();
	}
	
	@Override
	protected void onPullUp() {
		super.onPullUp();
	}
	
	@Override
	protected PullListAdapter<Hotest> getAdapter() {
		// The banner cap starts at 3 until parse supplies the server's count.
		adapter = new HotestStandpointListUpgradeAdapter(getActivity(), list,getChildFragmentManager(),3);
		return adapter;
	}
	
	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Uses the row id, not the position, as the list index; ids outside the list are
				// ignored.
				int index = (int) id;
				if(index >= 0 && index < list.size()){
					Hotest hotest = list.get(index);
					if(hotest!=null){
						WelnoriaAciontUtil.jumpWithActionName(getActivity(), hotest);
					}
				}
			}
		};
	}

	@Override
	protected Class<HotestWrapper> getBeanClass() {
		return HotestWrapper.class;
	}

	@Override
	protected List<Hotest> parse(Object obj) {
		if (obj instanceof HotestWrapper) {
			HotestWrapper wrapper = (HotestWrapper) obj;
			HotestWrapper.DataExtra dataExtra = wrapper.getData();
			if (dataExtra != null) {
				// The server's banner count replaces the adapter's cap whenever the adapter
				// exists.
				int count = dataExtra.getBannerCount();
				if (adapter != null) {
					adapter.setViewPageCount(count);
				}
				if (dataExtra.getData() != null) {
					return dataExtra.getData();
				}
			}
		}
		// Null comes back when the object is not a HotestWrapper or carries no data.
		return null;
	}

	@Override
	protected void afteronSuccessed(JsonObject jsonObject) {
		super.afteronSuccessed(jsonObject);
		LogUtil.i(TAG, "取焦点图");
		// Clearing the flag stops later page loads from taking more banner entries out of the
		// list.
		if(isAddPlaceHolderItem){
			adapter.setRecommendData(list);
			isAddPlaceHolderItem = false;
		}
	}
	
	@Override
	protected String getUrl() {
		return "http://api.forum-app.example/bbs/api/column/hottest";
	}
	
	@Override
	protected boolean isSavePagerStatus() {
		return true;
	}
	
	@Override
	protected boolean isPullDown() {
		return true;
	}
	
	@Override
	protected boolean isPullUp() {
		return true;
	}
	
	@Override
	protected String getPullDownTimeTag() {
		// The class name keys the stored last pull-down time.
		return this.getClass().getName();
	}
	
	@Override
	protected boolean isSaveTabStatus() {
		return true;
	}
	
	/**
	 * The adapter compares these codes, and their order differs from the declaration order (Link
	 * 4, Associations 5, Square 6). The setters change a shared constant, so a changed code
	 * affects every comparison.
	 */
	public enum HotestType{
		StandpointPost(1,"帖子"),
		GroupGame(2,"活动"),
		Match(3,"比赛"),
		Square(6,"广场"),
		Associations(5,"圈子"),
		Link(4,"外链"),
		Unkown(-1,"未知");
		
		private int code;
		private String type;
		
		private HotestType(int code, String type) {
			this.code = code;
			this.type = type;
		}

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}

}
