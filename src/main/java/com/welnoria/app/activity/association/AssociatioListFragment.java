/*
 * Lists the clubs the logged-in user belongs to, using the pull-to-refresh base class, and appends
 * a list footer. The footer holds a two-column grid of recommended clubs, fetched page by page
 * from a separate endpoint, and swaps between a search entry and a commit button.
 * AssociationFragment calls onAssociationEdit to enter edit mode through the adapter's static
 * isEdit flag. In that mode the adapter, given this fragment as its OnDeleteClickListener, reports
 * deletes that unfollow the club. Login and logout broadcasts refresh or clear the list, and a tap
 * in either list opens the club detail screen with the club as key_bean.
 */
package com.welnoria.app.activity.association;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.activity.association.search.AssociationSearchActivity;
import com.welnoria.app.activity.association.terminal.AssociationTerminalActivity;
import com.welnoria.app.activity.base.pullsavefragment.PullSaveFragment;
import com.welnoria.app.adapter.AssociationAdapter;
import com.welnoria.app.model.Association;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.FollowHelper;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.widget.CstGridView;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;
import java.util.List;

public class AssociatioListFragment extends PullSaveFragment<Association, Association>
									implements OnDeleteClickListener {

	/**
	 * Member-list adapter. It is built over the base class's list and gets this fragment as its
	 * delete listener.
	 */
	private AssociationAdapter adapter;
	/**
	 * Recommendation grid adapter. It starts with no data and is filled by
	 * onRecommendAssociationBinder.
	 */
	private AssociationAdapter recommendAdapter;

	private TextView tvChange;

	private View recommendFooterView;

	private final int COLUMNS_NUM = 2;

	private final int PAGE_SIZE = 10;
	/**
	 * Recommendation page index sent as pageNo. The change button keeps it within 0 to 5.
	 */
	private int currentPageNo = 0;

	private LinearLayout searchLayout;
	private LinearLayout commitLayout;

	private TextView commit;

	/**
	 * The most recent recommendation page, used to resolve grid taps. It stays null until a first
	 * successful response.
	 */
	private List<Association> listRecommends;

	@Override
	public PullListAdapter<Association> getPullListAdapter() {
		adapter = new AssociationAdapter(getActivity(), list, this, true);
		return adapter;
	}

	@Override
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id, not the raw position, is the index into list. It is bounds-checked,
				// so a click whose id falls outside list, such as a footer click, does nothing.
				int pos = (int) id;
				if (pos >= 0 && pos < list.size()) {
					Association association = list.get(pos);
					Bundle bundle = new Bundle();
					bundle.putSerializable("key_bean", association);
					JumpUtil.toActivity(getActivity(), AssociationTerminalActivity.class, bundle, true, false);
				}
			}
		};
	}

	@Override
	public void onResume() {
		super.onResume();
		// On each return to the screen while logged in, the list refreshes by an automatic
		// pull-down, with pull-down turned off around the call.
		if (AccountHelper.isLogin(getActivity())) {
			listView.setPullDownEnable(false);
			listView.onAutoPullDown();
			listView.setPullDownEnable(true);
		}
	}

	@Override
	public String getUrl() {
		// No URL is given for the member list when the user is not logged in.
		return AccountHelper.isLogin(getActivity()) ? "http://api.54qiumi.com/bbs/api/club/my" : null;
	}

	@Override
	public void setDataNoneView() {
		// An empty member list still shows the list view rather than an empty state, so the
		// recommendation footer stays reachable.
		loadView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	@Override
	public Type getType() {
		return new TypeToken<DataListWrapper<Association>>(){
		}.getType();
	}

	@Override
	public void addFooterView() {
		// Builds the footer first, because the request callback writes into recommendAdapter,
		// which is created here.
		onAssociationRecommendViewCreate();
		onRecommendAssociationRequest(currentPageNo);
	}



	@Override
	public void onOtherDataRequest() {
		super.onOtherDataRequest();
		// Every other-data request reloads page 0 of the recommendations. currentPageNo is left
		// unchanged.
		onRecommendAssociationRequest(0);
	}

	private void onAssociationRecommendViewCreate() {
		if(listView != null) {
			// Inflated with no parent, because the list attaches it as a footer below.
			recommendFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_recommend_association, null);
			tvChange = (TextView) recommendFooterView.findViewById(R.id.tv_change);
			final CstGridView gv = (CstGridView) recommendFooterView.findViewById(R.id.recommend_association);
			searchLayout = (LinearLayout) recommendFooterView.findViewById(R.id.layout_search);
			commitLayout = (LinearLayout) recommendFooterView.findViewById(R.id.layout_commit);
			commit = (TextView) recommendFooterView.findViewById(R.id.tv_commit);
			commit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onAssociationCommit();
				}
			});
			searchLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					JumpUtil.toActivity(getActivity(), AssociationSearchActivity.class, null, true, false);
				}
			});
			// The recommendation adapter gets no delete listener.
			recommendAdapter = new AssociationAdapter(getActivity(), null, null, false);
			gv.setNumColumns(COLUMNS_NUM);
			gv.setAdapter(recommendAdapter);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
					int pos = (int) id;
					if (pos >= 0 && pos < listRecommends.size()) {
						Association association = listRecommends.get(pos);
						Bundle bundle = new Bundle();
						bundle.putSerializable("key_bean", association);
						JumpUtil.toActivity(getActivity(), AssociationTerminalActivity.class, bundle, true, false);
					}
				}
			});
			tvChange.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Pages advance 0, 1, 2, 3, 4, 5. Pressing change on page 5 gives 6, which
					// wraps back to 0.
					currentPageNo++;
					// cycle through six recommendation pages
					if(currentPageNo == 6) {
						currentPageNo = 0;
					}
					onRecommendAssociationRequest(currentPageNo);
				}
			});
			if(listView != null) {
				listView.addFooterView(recommendFooterView);
			}
		}
	}

	private void onRecommendAssociationBinder(List<Association> list) {
		// A null data list leaves the previous recommendations on screen.
		if(list == null) {
			return;
		}
		listRecommends = list;
		recommendAdapter.setList(list);
		recommendAdapter.notifyDataSetChanged();
		// Arriving recommendations reveal the list, even if the member list has not loaded.
		loadView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	/**
	 * Each request sends the token, device id, page number and page size 10. Errors are only
	 * printed, and a reply with a non-zero code is ignored, so the grid keeps its old content in
	 * both cases.
	 */
	private void onRecommendAssociationRequest(int currentPage) {
		Ion.with(getActivity()).load("http://api.54qiumi.com/bbs/api/club/find")
		.setBodyParameter("token", AccountHelper.readToken(getActivity()))
		.setBodyParameter("udid", DevUtil.getDeviceId(getActivity()))
		.setBodyParameter("pageNo", currentPage + "")
		.setBodyParameter("pageSize", PAGE_SIZE + "")
		.as(new TypeToken<DataListWrapper<Association>>(){}) 
		.setCallback(new FutureCallback<DataListWrapper<Association>>() {

			@Override
			public void onCompleted(Exception ex, DataListWrapper<Association> dataWrapper) {
				if (ex != null) {
					ex.printStackTrace();
				} else if(dataWrapper != null && dataWrapper.getCode() == 0) {
					onRecommendAssociationBinder(dataWrapper.getData());
				}
			}
		});
	}

	public void onAssociationEdit() {
		searchLayout.setVisibility(View.GONE);
		commitLayout.setVisibility(View.VISIBLE);
		if(adapter != null) {
			// isEdit is static, so the change applies to every AssociationAdapter, the
			// recommendation grid included. Only the member list is redrawn here.
			AssociationAdapter.isEdit = true;
			adapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * Runs from the footer's commit button. It swaps back to the search entry and leaves edit
	 * mode.
	 */
	public void onAssociationCommit() {
		searchLayout.setVisibility(View.VISIBLE);
		commitLayout.setVisibility(View.GONE);
		if(adapter != null) {
			AssociationAdapter.isEdit = false;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDeleteClick(int position) {
		// position is taken as a direct index into list.
		Association association = list.get(position);
		onAssociationUnFollow(association, position);
	}

	private void onAssociationUnFollow(final Association association, final int position) {
		FollowHelper.onAssociationUnFollow(getActivity(), association.getId() + "", new FollowHelper.OnFollowActionListener() {

			@Override
			public void onUnFllow() {
				// Runs only after the unfollow callback. Removing by object rather than by the
				// captured position keeps the right row even if list changed meanwhile.
				list.remove(association);
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void onFollow() {
			}
		});
	}
	
	
	/**
	 * Action strings are compared exactly, so they must match the broadcasting code character for
	 * character.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("WELNORIA_ACIION_LOGIN")) {
				listView.onAutoPullDown();
			} else if (intent.getAction().equals("WELNORIA_ACTION_LOGOUT")) {
				setLogoutView();
			}
		}
	};
	
	/**
	 * Empties the member list but keeps the list visible, so the footer stays on screen.
	 */
	private void setLogoutView() {
		loadView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		list.clear();
		adapter.notifyDataSetChanged();
		listView.setHeaderStatus(3);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The edit flag is static and outlives the screen, so a new list starts out of edit mode.
		AssociationAdapter.isEdit = false;
		// Registered in onCreate and unregistered in onDestroy, so broadcasts arrive for the
		// fragment's whole life, including while it is off screen.
		IntentFilter filter = new IntentFilter();
		filter.addAction("WELNORIA_ACIION_LOGIN");
		filter.addAction("WELNORIA_ACTION_LOGOUT");
		getActivity().registerReceiver(receiver, filter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}
}
