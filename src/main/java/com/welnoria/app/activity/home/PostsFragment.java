/*
 * Base for pull-to-refresh lists of Post items. Subclasses supply only the URL. This class
 * provides the row adapter, the Gson type that decodes a page as a DataListWrapper of posts, and
 * the row click that opens the post screen. All three work on the inherited list field, so a
 * clicked id indexes the same data the adapter draws.
 */
package com.welnoria.app.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.welnoria.app.activity.base.pullsavefragment.PullSaveFragment;
import com.welnoria.app.activity.post.PostTerminalActivity;
import com.welnoria.app.adapter.PostAdapter;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.Post;
import com.welnoria.app.model.PostExtra;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;

public abstract class PostsFragment extends PullSaveFragment<Post, PostExtra> {
	@Override
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// footer底部的延伸高度，应该过滤掉
				if ((int) id >= 0 && (int) id < list.size()) {
					// The id, not the position, serves as the index, and it is cast to int before
					// the range test, so rows whose id lies outside 0..size-1 do nothing.
					Post postBean = list.get((int) id);
					Bundle bundle = new Bundle();
					// The whole Post travels in the bundle under key_bean, so Post must stay
					// Serializable.
					bundle.putSerializable("key_bean", postBean);
					JumpUtil.toActivity(getActivity(), PostTerminalActivity.class, bundle,
							true, false);
				}
			}
		};
	}

	@Override
	public PullListAdapter<Post> getPullListAdapter() {
		// The adapter is built over the same list field that the click handler indexes.
		return new PostAdapter(getActivity(), list, null);
	}

	@Override
	public Type getType() {
		// An anonymous TypeToken subclass keeps the generic argument at runtime, so Gson can build
		// DataListWrapper<Post> instead of raw maps.
		return new TypeToken<DataListWrapper<Post>>() {
		}.getType();
	}
}
