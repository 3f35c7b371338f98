/*
 * Lists the signed-in user's own standpoints in a paged pull-to-refresh list by filling in the
 * hooks of PullListSaveFragment. It supplies the request URL, the NewestParent bean the reply is
 * parsed into, how the Newest list is taken from that bean, the adapter and the row click. Both
 * pull directions are on, pager status is not saved, and page start and end go to MobclickAgent.
 */
package com.welnoria.app.personal.standpoint;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.welnoria.app.dynamic.adapter.NewestAdapter;
import com.welnoria.app.dynamic.ui.savefragment.PullListSaveFragment;
import com.welnoria.app.model.Newest;
import com.welnoria.app.model.NewestParent;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.utils.account.AccountUtils;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyStandpointFragment extends PullListSaveFragment<Newest>{

	@Override
	protected PullListAdapter getAdapter() {
		return new NewestAdapter(getActivity(), list);
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row id, not the position, indexes list, and negative ids are skipped so
				// list.get never receives them.
				if (list!=null && (int) id >= 0) {
					Newest temp=list.get((int) id);
					if (temp!=null) {
						JumpUtils.toStandpointTerminalActivity(getActivity(), temp);
					}
				}
			}
		};
	}

	@Override
	protected Class getBeanClass() {
		return NewestParent.class;
	}

	@Override
	protected List<Newest> parse(Object object) {
		// Anything that is not a NewestParent, null included, yields null rather than an empty
		// list.
		if (object!=null&&object instanceof NewestParent) {
			return ((NewestParent)object).getLists();
		}
		return null;
	}
	
	@Override
	protected void init() {
		super.init();
		// The empty-state text must be set after super.init, which is where loadView becomes
		// usable here.
		loadView.setNoDataContent("你还没发表过态度喔");
	}
	
	@Override
	protected String getUrl() {
		// The token and the page number are read when the URL is built, so each page request gets
		// a fresh URL.
		return "http://api.sportsapp.example/api/list_standpoint.jsp?act=my&token="+AccountUtils.getLoginToken()+"&pageNo="+listView.getPageNo();
	}

	@Override
	protected boolean isSavePagerStatus() {
		return false;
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
		return MyStandpointFragment.class.getName();
	}

	@Override
	protected boolean isSaveTabStatus() {
		return true;
	}


	@Override
	protected void afteronSuccessed(JsonObject object) {
		super.afteronSuccessed(object);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的态度");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的态度");
	}
}
