/*
 * Shows the comments of the user whose id is in the "key-id" argument, as a pull-to-refresh list
 * that keeps its pager and tab state. The base fragment loads getUrl, and the result is read as a
 * DataListWrapper of Comment whose data list parse hands back. Tapping a row opens its topic or
 * match.
 */
package com.welnoria.app.personal;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.welnoria.app.dynamic.ui.savefragment.PullListSaveFragment;
import com.welnoria.app.model.Comment;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.view.pulllistview.PullListAdapter;

import java.lang.reflect.Type;
import java.util.List;

public class PersonalCommentFragment extends PullListSaveFragment<Comment> {

	@Override
	protected PullListAdapter<Comment> getAdapter() {
		return new BaseCommentAdapter(getActivity(), list, false);
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Click positions run one ahead of list indexes, so position 1 reads item 0.
				Comment wrapper = list.get(position - 1);
				// A topic with an id other than -1 opens at the comment's floor. Otherwise a match
				// with a nonzero id opens, and rows with neither do nothing.
				if(wrapper != null && wrapper.getTopic() != null && wrapper.getTopic().getId() != -1)
					JumpUtils.toStandpointTerminalActivity(getActivity(), wrapper.getTopic(), -1, wrapper.getFloor());
				else if(wrapper != null && wrapper.getMatch() != null && wrapper.getMatch().getId() != 0)
					JumpUtils.toMacthActivity(getActivity(), wrapper.getMatch().getId()+"");
			}
		};
	}

	@Override
	protected Class getBeanClass() {
		return null;
	}

	@Override
	protected Type getType() {
		return new TypeToken<DataListWrapper<Comment>>(){}.getType();
	}

	@Override
	protected List<Comment> parse(Object o) {
		// A null result yields null instead of an empty list.
		return (o != null) ? ((DataListWrapper<Comment>) o).getData()
				: null;
	}

	@Override
	protected String getUrl() {
		return "http://api.fanclub.example/bbs/api/comment/my" +"?uid="+getArguments().getInt("key-id");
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
		return getClass().getName();
	}

	@Override
	protected boolean isSaveTabStatus() {
		return true;
	}
}
