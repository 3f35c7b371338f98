package com.welnoria.app.activity.apply;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragment;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class ApplyFragment extends BaseFragment {

	private View rootView;

	private EditText etName;
	private EditText etPhone;
	private EditText etWinxin;
	private TextView tvEnter;

	final String TAG = "InformationFragment";
	private String id = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getArguments().getString("key_string");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_apply, container,
					false);
			initView();
		}
		return rootView;
	}

	SharedPreferences mSharedPreferences;
	SharedPreferences.Editor mEditor;

	private void initView() {
		etName = (EditText) rootView.findViewById(R.id.fragment_apply_name);
		etPhone = (EditText) rootView.findViewById(R.id.fragment_apply_phone);
		etWinxin = (EditText) rootView.findViewById(R.id.fragment_apply_note);
		tvEnter = (TextView) rootView.findViewById(R.id.fragment_apply_enter);

		tvEnter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				commitInformation();
			}
		});
	}

	public void commitInformation() {
		final String url = "http://api.54qiumi.com/bbs/api/club/applyChairman";
		Ion.with(getActivity()).load(url)
				.noCache()
				.setBodyParameter("token", AccountHelper.readToken(getActivity()))
				.setBodyParameter("id", id)
				.setBodyParameter("username", etName.getText().toString())
				.setBodyParameter("phone", etPhone.getText().toString())
				.setBodyParameter("weixin", etWinxin.getText().toString())
				.as(Message.class)
				.setCallback(new FutureCallback<Message>() {

					@Override
					public void onCompleted(Exception e, Message m) {
						if (e == null) {
							if (m.getCode() == 0) {
								ToastUtils.show(getActivity(), "申请成功！");
								getActivity().finish();
							} else {
								ToastUtils.show(getActivity(), m.getMessage());
							}
						} else {
							ToastUtils.show(getActivity(), "申请失败！");
						}
					}
				});

	}

	private class Message {

		int code;

		String message;

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("信息补充");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("信息补充");
	}
}
