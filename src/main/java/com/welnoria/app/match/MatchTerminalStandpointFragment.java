/*
 * Shows a paged list of posts for one match, loaded by the PullListSaveFragment base from the URL
 * built in getUrl and read from a PostListWrapper. The match id comes from the "key-id" argument
 * that MatchPagerAdapter puts in every tab's bundle. Only pull-up loading is enabled; pull-down is
 * off, but a floating button added over the list starts the list's automatic pull-down instead.
 * Pager and tab state saving are both switched on.
 */
package com.welnoria.app.match;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welnoria.app.R;
import com.welnoria.app.dynamic.ui.savefragment.PullListSaveFragment;
import com.welnoria.app.model.Post;
import com.welnoria.app.model.update.PostListWrapper;
import com.welnoria.app.standpoint.StandpointUpgradeAdapter;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.DisplayUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.view.pulllistview.PullListAdapter;

import java.util.List;

public class MatchTerminalStandpointFragment extends PullListSaveFragment<Post> {

	private String TAG = "MatchTerminalStandpointFragment";
	protected ImageButton refreshIB;
	protected RelativeLayout floatView;

	private String id;

	@Override
	protected void init() {
		// getUrl builds its key from id; a missing argument leaves id null, which getUrl turns
		// into a bare "m_" key.
		id = getArguments().getString("key-id");
		// addWritePost does nothing unless rootView is already set when init runs.
		addWritePost();
		super.init();
		// Rows are drawn with no divider gap.
		listView.setDividerHeight(0);
	}

	@Override
	protected PullListAdapter getAdapter() {
		return new StandpointUpgradeAdapter(getActivity(), list);
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		// Row taps do nothing, because the listener body is empty.
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			}
		};
	}

	@Override
	protected Class getBeanClass() {
		return PostListWrapper.class;
	}

	@Override
	protected List<Post> parse(Object bean) {
		LogUtil.i(TAG, "比赛贴子   ：  " + ((PostListWrapper) bean).getData());
		// The cast relies on bean being the PostListWrapper type returned by getBeanClass.
		return ((PostListWrapper) bean).getData();
	}

	@Override
	protected String getUrl() {
		// the login token is masked in log output
		LogUtil.i(getClass().getName(), "http://api.sportsforum.example/bbs/api/topic/list?key=m_" + (id == null ? "" : id) + "&act=search" +
				"&token=***" + "&udid=" + DevUtil.getDeviceId(getActivity()));
		// The search key is "m_" plus the match id, so id "123" gives key=m_123. The login token
		// and device id follow as query parameters.
		String url = "http://api.sportsforum.example/bbs/api/topic/list?key=m_" + (id == null ? "" : id) + "&act=search" +
				"&token=" + AccountHelper.getLoginToken() + "&udid=" + DevUtil.getDeviceId(getActivity());
		// The logged copy has the token value replaced by ***, while the returned url keeps it.
		LogUtil.i(TAG, url.replace("&token=" + AccountHelper.getLoginToken(), "&token=***"));
		return url;
	}

	@Override
	protected boolean isSavePagerStatus() {
		return true;
	}

	@Override
	protected boolean isPullDown() {
		// Pull-down gestures are off; the floating button from addWritePost calls onAutoPullDown
		// directly instead.
		return false;
	}

	@Override
	protected boolean isPullUp() {
		return true;
	}

	@Override
	protected String getPullDownTimeTag() {
		// The tag is this class's fully qualified name, so every instance shares it.
		return this.getClass().getName();
	}

	@Override
	protected boolean isSaveTabStatus() {
		return true;
	}

	/**
	 * Adds a floating refresh image at the bottom right of rootView, using
	 * RelativeLayout.LayoutParams. Tapping it starts the list's automatic pull-down.
	 */
	private void addWritePost() {
		if (rootView != null) {
			ImageView post = new ImageView(getActivity());
			post.setImageResource(R.drawable.btn_match_refresh);

			RelativeLayout.LayoutParams marginsParams = new RelativeLayout.LayoutParams(
					 RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			int margin = DisplayUtil.dip2px(getActivity(), 20.0F);
			marginsParams.bottomMargin = margin;
			marginsParams.rightMargin = margin;
			// The button sits at the bottom right with 20dp margins.
			marginsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			marginsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

			post.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					listView.onAutoPullDown();
				}
			});
			this.rootView.addView(post, marginsParams);

		}
	}
}
