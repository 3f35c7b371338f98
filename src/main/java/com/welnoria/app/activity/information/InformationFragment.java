/*
 * Collects contact and delivery details for redeeming a goods item, keeps them in a private
 * SharedPreferences file so they reappear on later visits, and submits them in two chained POST
 * requests. The first request uploads the details. The second, the exchange for the item passed in
 * the arguments, is sent only when the first reply's message is "succeed". The fields name to note
 * mirror the edit texts: getDataFromLocal fills them once, when the view is first built.
 * saveDataToLocal refreshes them from the views and writes them out on every submit and every
 * pause. Both replies are parsed into the nested Message type.
 */
package com.welnoria.app.activity.information;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragment;
import com.welnoria.app.model.GoldGoods;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class InformationFragment extends BaseFragment {
	private View rootView;
	private EditText etName, etPhone, etAddress, etZipCode, etNote;
	private final String TRUE_NAME_URL = "http://api.sportsapp.example/user/api/account/truename";
	private final String EXANGE_GOODS = "http://api.sportsapp.example/user/api/shop/exchange";
	final String TAG = "InformationFragment";
	/**
	 * The preferences file and its editor are created once in onCreate and reused by every save.
	 */
	SharedPreferences mSharedPreferences;
	SharedPreferences.Editor mEditor;

	/**
	 * 个人信息中的内容
	 */
	private final String PERSONAL_INFORMATION = "personal_information";
	/**
	 * The same five keys are used both to read and to write the preferences file.
	 */
	private final String PERSONAL_NAME = "name";
	private final String PERSONAL_PHONE = "phone";
	private final String PERSONAL_ADDRESS = "address";
	private final String PERSONAL_ZIPCODE = "zipcode";
	private final String PERSONAL_NOTE = "note";

	/**
	 * 每个输入框中的内容
	 */
	private String name;
	private String phone;
	private String address;
	private String zipcode;
	private String note;

	/**
	 * Its id is sent as the gid parameter of the exchange request.
	 */
	private GoldGoods goldGood;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSharedPreferences = getActivity().getSharedPreferences(
				PERSONAL_INFORMATION, Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();
		// Requires arguments holding a serializable GoldGoods under "key_bean"; the cast and the
		// log line below depend on it.
		goldGood = (GoldGoods) getArguments().getSerializable("key_bean");
		LogUtil.i(this, "InformationFragment -->goldgoods"
				+ goldGood.toString());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so initView, and with it the reload
		// from preferences, runs only on first inflation.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_information,
					container, false);
			initView();
		}
		return rootView;
	}

	private void initView() {
		etName = (EditText) rootView
				.findViewById(R.id.fragment_information_name);
		etPhone = (EditText) rootView
				.findViewById(R.id.fragment_information_phone);
		etAddress = (EditText) rootView
				.findViewById(R.id.fragment_information_address);
		etZipCode = (EditText) rootView
				.findViewById(R.id.fragment_information_zipcode);
		etNote = (EditText) rootView
				.findViewById(R.id.fragment_information_note);

		// Stored values must be loaded into the fields before they are copied into the edit texts.
		getDataFromLocal();
		setEditTexts();
	}

	public void commitInformation() {
		// Saving first refreshes the fields from the views, so the checks test what is on screen.
		// It also stores partial input even when a check fails.
		saveDataToLocal();
		// Checks run in the order name, phone, address, zip code, and only the first empty one is
		// reported; the note is optional.
		if (TextUtils.isEmpty(name)) {
			ToastUtils.show(getActivity(), "请填上名字");
			return;
		} else if (TextUtils.isEmpty(phone)) {
			ToastUtils.show(getActivity(), "请填上手机");
			return;
		} else if (TextUtils.isEmpty(address)) {
			ToastUtils.show(getActivity(), "请填上地址");
			return;
		} else if (TextUtils.isEmpty(zipcode)) {
			ToastUtils.show(getActivity(), "请填上邮编");
			return;
		} else {
			// The note is not part of this request; it is sent with the exchange.
			Ion.with(getActivity())
					.load(TRUE_NAME_URL)
					.noCache()
					.setBodyParameter("token",
							AccountHelper.readToken(getActivity()))

					.setBodyParameter("truename", name)
					.setBodyParameter("zip_code", zipcode)
					.setBodyParameter("address", address)
					.setBodyParameter("phone", phone).as(Message.class)
					.setCallback(new FutureCallback<Message>() {

						@Override
						public void onCompleted(Exception exception, Message message) {
							if (exception == null) {
								// Only the exact message "succeed" moves on to the exchange. Any
								// other message, or a request exception, shows the same failure
								// toast.
								if (message.getMessage().equals("succeed")) {
									exchange();
								} else {
									ToastMessage("提交信息失败");

								}
							} else {
								ToastMessage("提交信息失败");
							}
						}
					});
		}

	}

	/**
	 * The goods id is sent as text, for example id 12 becomes "12", together with the token and
	 * the current note.
	 */
	public void exchange() {
		Ion.with(getActivity())
				.load(EXANGE_GOODS)
				.setBodyParameter("gid", goldGood.getId() + "")
				.setBodyParameter("token", AccountHelper.readToken(getActivity()))
				.setBodyParameter("note", note).as(Message.class)
				.setCallback(new FutureCallback<Message>() {

					@Override
					public void onCompleted(Exception exception, Message message) {
						if (message != null) {
							LogUtil.i(TAG, message.getMessage() + "");
						}
						if (exception == null) {
							// Success closes the hosting activity, ending the flow; any other
							// reply shows the server's own message text.
							if (message.getMessage().equals("succeed")) {
								ToastMessage("兑换成功");
								getActivity().finish();
							} else {
								ToastMessage(message.getMessage());

							}
						} else {
							ToastMessage("兑换失败");
						}

					}
				});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saving on every pause keeps edits when the user leaves the screen. The page-end call
		// pairs with the page-start call in onResume under the same page name.
		saveDataToLocal();
		MobclickAgent.onPageEnd("信息补充");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("信息补充");
	}

	public void setEdiText(EditText et, String str) {
		et.setText(str);
	}

	public void setEditTexts() {
		setEdiText(etName, name);
		setEdiText(etPhone, phone);
		setEdiText(etAddress, address);
		setEdiText(etZipCode, zipcode);
		setEdiText(etNote, note);
	}

	private String getDataFromLocalByName(String name) {
		String str;
		// A missing key yields an empty string, so on first use every field is empty and
		// submitting stops at the name check.
		str = mSharedPreferences.getString(name, "");
		return str;
	}

	private void getDataFromLocal() {
		name = getDataFromLocalByName(PERSONAL_NAME);
		phone = getDataFromLocalByName(PERSONAL_PHONE);
		address = getDataFromLocalByName(PERSONAL_ADDRESS);
		zipcode = getDataFromLocalByName(PERSONAL_ZIPCODE);
		note = getDataFromLocalByName(PERSONAL_NOTE);
	}

	/**
	 * 在其生命周期过程中调用这个方法，将客户填的数据保存下来
	 */
	public void saveDataToLocal() {
		name = etName.getText().toString();
		phone = etPhone.getText().toString();
		address = etAddress.getText().toString();
		zipcode = etZipCode.getText().toString();
		note = etNote.getText().toString();

		mEditor.putString(PERSONAL_NAME, name);
		mEditor.putString(PERSONAL_PHONE, phone);
		mEditor.putString(PERSONAL_ADDRESS, address);
		mEditor.putString(PERSONAL_ZIPCODE, zipcode);
		mEditor.putString(PERSONAL_NOTE, note);
		// commit writes synchronously on the calling thread.
		mEditor.commit();
	}

	private void ToastMessage(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Response body shape that Ion fills through as(Message.class); both requests in this fragment
	 * branch on its message text.
	 */
	class Message {
		private Exp exp;
		private String message;
		private int code;

		public Exp getExp() {
			return exp;
		}

		public void setExp(Exp exp) {
			this.exp = exp;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}

		class Exp {
			private Attrs attrs;

			public Attrs getAttrs() {
				return attrs;
			}

			public void setAttrs(Attrs attrs) {
				this.attrs = attrs;
			}

		}

		class Attrs {
			private int gold;

			public int getGold() {
				return gold;
			}

			public void setGold(int gold) {
				this.gold = gold;
			}

		}
	}

}
