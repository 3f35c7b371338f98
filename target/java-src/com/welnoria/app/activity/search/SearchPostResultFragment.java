package com.welnoria.app.activity.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.welnoria.app.R;
import com.welnoria.app.activity.association.terminal.AssociationTerminalActivity;
import com.welnoria.app.activity.home.PostsFragment;
import com.welnoria.app.model.Association;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.Post;
import com.welnoria.app.model.PostExtra;
import com.welnoria.app.util.ImageLoadHelper;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.widget.CircleImageView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 搜索结果 */
public class SearchPostResultFragment extends PostsFragment {

	private String key;
	private List<Association> clubs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.key = getArguments() == null ? "" : getArguments().getString("key_string");
	}

	@Override
	public List<Post> parse(DataWrapper<PostExtra> dw) {
		if (dw == null)
			return null;
		if (isFirstLoad) {
			clubs = dw.getData().getClubs();
			onClubViewBinder(clubs);
		}
		return dw.getData().getTopics();
	}

	/** 搜索部落显示 */
	private void onClubViewBinder(List<Association> clubs) {
		for (final Association association : clubs) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_association_top, null);
			CircleImageView civAssoIcon = (CircleImageView) view.findViewById(R.id.association_logo);
			TextView tvAssoName = (TextView) view.findViewById(R.id.tv_name);
			TextView tvAssoFollows = (TextView) view.findViewById(R.id.tv_members);
			TextView tvAssoThreads = (TextView) view.findViewById(R.id.tv_posts);
			ImageLoadHelper.loadImage(getActivity(), association.getIcon(), civAssoIcon);
			tvAssoName.setText(association.getName());
			tvAssoFollows.setText(association.getFcount() + "人关注");
			tvAssoThreads.setText(association.getTcount() + "个帖子");
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("key_bean", association);
					JumpUtil.toActivity(getActivity(), AssociationTerminalActivity.class, bundle, true, false);
				}
			});
			listView.addHeaderView(view);
		}
	}

	@Override
	public Type getType() {
		return null;
	}

	@Override
	public Type getSubType() {
		return new TypeToken<DataWrapper<PostExtra>>() {
		}.getType();
	}

	@Override
	public String getUrl() {
		return "http://api.54qiumi.com/bbs/api/topic/search";
	}

	@Override
	public Map<String, String> getParamsKV() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("tag", key);
		return map;
	}

}
