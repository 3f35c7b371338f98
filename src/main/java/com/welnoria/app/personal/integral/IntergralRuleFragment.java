/*
 * Fetches the points rules for the logged-in user and lists them. onCreate shows the load view;
 * initView finds the list and its container and posts the login token, and on a reply whose code
 * is "0" fills the ListView through an IntegralRuleAdapter and reveals the container. The load
 * view is hidden after any reply, success or not.
 */
package com.welnoria.app.personal.integral;

import com.welnoria.app.activity.integral.rule.RuleBean;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.CstLoadView;

public class IntergralRuleFragment extends BaseFragment {

	private final String URL = "https://api.sportsclub.example/user/api/gold/goldrule";
	private CstLoadView loadv;
	private LinearLayout ll;
	private ListView lv;
	private IntegralRuleAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadv = getLoadView();
		loadv.setVisible(true, false, false);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.intergral_rule_fragment_layout, container, false);
		initView(view);
		return view;
	}
	private void initView(View rootview) {
		ll = (LinearLayout) rootview.findViewById(R.id.integral_rule_ll);
		// Kept invisible until data arrives, so a failed load leaves the area blank instead of an
		// empty list.
		ll.setVisibility(View.INVISIBLE);
		lv = (ListView) rootview.findViewById(R.id.integral_rule_lv);
		// The request runs each time the view is created, so returning after the view was
		// destroyed fetches again.
		Ion.with(getActivity()).load(URL)
				.setBodyParameter("token", AccountHelper.getLoginToken())
				.as(RuleBean.class)
				.setCallback(new FutureCallback<RuleBean>() {
					@Override
					public void onCompleted(Exception e, RuleBean bean) {
						// The code is compared as a string; only "0" counts as success.
						if (e==null && bean.getCode().equals("0")) {
							LogUtil.d("initView", bean.getData().size()+"");
							adapter = new IntegralRuleAdapter(getActivity(), bean
									.getData());
							lv.setAdapter(adapter);
							ll.setVisibility(View.VISIBLE);
						}
						// Runs on both paths so the loading indicator is always cleared once the
						// request ends.
						loadv.setVisible(false, false, false);
					}
				});
	}
}
