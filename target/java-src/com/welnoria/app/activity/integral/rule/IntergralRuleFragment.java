package com.welnoria.app.activity.integral.rule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragment;
import com.welnoria.app.util.AccountHelper;

public class IntergralRuleFragment extends BaseFragment {
	private final String URL = "http://api.sportsapp.example/user/api/gold/goldrule";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.intergral_rule_fragment_layout, container, false);
		initView(rootView);
		return rootView;
	}
	private ListView lv;
	private LinearLayout ll;
	private IntegralRuleAdapter adapter;
	private void initView(View view) {
		ll = (LinearLayout) view.findViewById(R.id.integral_rule_ll);
		ll.setVisibility(View.INVISIBLE);
		lv = (ListView) view.findViewById(R.id.integral_rule_lv);

		Ion.with(getActivity()).load(URL)
				.setBodyParameter("token", AccountHelper.readToken(getActivity()))
				.as(RuleBean.class).setCallback(new FutureCallback<RuleBean>() {

					@Override
					public void onCompleted(Exception e, RuleBean b) {
						if (e == null) {
							if (b.getCode().equals("0")) {
								adapter=new IntegralRuleAdapter(getActivity(),b.getData());
								lv.setAdapter(adapter);
								ll.setVisibility(View.VISIBLE);
							}
						}
					}
				});
	}
}
