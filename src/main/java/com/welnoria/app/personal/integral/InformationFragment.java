/*
 * Collects a recipient's name, phone, address and zip code, keeps them in a private
 * SharedPreferences file so the form is refilled next time, and redeems a goods item. Values move
 * three ways: getSpfStrs loads the file into the String fields, setEdiTexts copies those into the
 * EditTexts, and putSpfStrs copies the EditTexts back into the fields and the file. commitInfo
 * posts the fields to the true-name endpoint and, only on a "succeed" reply, calls exchange, which
 * posts the goods id and on success stores the returned gold in PersonalCenterHelper and finishes
 * the host activity.
 */
package com.welnoria.app.personal.integral;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.personal.PersonalCenterHelper;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

public class InformationFragment extends BaseFragment
{
	
	/**
	 * Inflated once and reused; onCreateView detaches it from any old parent so the same view can
	 * be returned again.
	 */
	private View rootView;

	/**
	 * Required by the framework to re-create the fragment after rotation or process restore.
	 */
	public InformationFragment(){
	}

	/**
	 * Only this constructor sets goodsId, which exchange later sends as the gid parameter.
	 */
	public InformationFragment(String id){
		this.goodsId = id;
		LogUtil.d(TAG, goodsId);
	}

	/**
	 * Mirror of the four form fields: they hold stored values after getSpfStrs and typed values
	 * after putSpfStrs, and commitInfo sends whichever was set last.
	 */
	private String name, zipcode,address, phone,goodsId;
	private EditText etName, etPhone, etAddress, etZipCode;
	final String TAG = "InformationFragment";
	/**
	 * Name of the private preference file; the four PERSONAL_ constants below are its entry keys.
	 */
	private final static String PERSONAL_INFORMATION = "personal_information";
	private final static String PERSONAL_NAME = "name", PERSONAL_PHONE = "phone",
			PERSONAL_ADDRESS = "address", PERSONAL_ZIPCODE = "zipcode";

	private static final String EXANGE_GOODS = "https://api.sportsclub.example/user/api/shop/exchange";
	/**
	 * 设置真实姓名
	 */
	private static final String TRUE_NAME_URL = "https://api.sportsclub.example/user/api/account/truename";
	SharedPreferences minformation;
	SharedPreferences.Editor mEditor;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Needs the host activity, so it is done in onCreate; the editor created next is kept and
		// reused by every putSpfStrs call.
		minformation = getActivity().getSharedPreferences(
				PERSONAL_INFORMATION, Context.MODE_PRIVATE);
		mEditor = minformation.edit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// A later onCreateView call skips inflation and initView, so the fields are not reloaded
		// from preferences and the EditTexts keep their current text.
		if (rootView == null)
		{
			rootView = inflater.inflate(
					R.layout.personal_center_information_supplement_fragment,
					container, false);
			initView();
		} else
		{
			// A View that still has a parent cannot be added to the new container, so it is
			// removed first.
			ViewGroup group = (ViewGroup) rootView.getParent();
			if (group != null)
			{
				group.removeView(rootView);
			}
		}
		return rootView;
	}

	private void initView()
	{
		etName = (EditText) rootView.findViewById(R.id.information_name);
		etPhone = (EditText) rootView.findViewById(R.id.information_phone);
		etAddress = (EditText) rootView.findViewById(R.id.information_address);
		etZipCode = (EditText) rootView.findViewById(R.id.information_zipcode);
		// Must run before setEdiTexts; on a first run every key is missing and each field becomes
		// "", so the form starts empty.
		getSpfStrs();
		setEdiTexts();
	}

	public void commitInfo()
	{
		// Refreshes the String fields from the EditTexts so the request carries what is on screen.
		putSpfStrs();
		Ion.with(getActivity()).load(TRUE_NAME_URL)
				.noCache().setBodyParameter("token", AccountHelper.getLoginToken())
				.setBodyParameter("truename", name).setBodyParameter("zip_code", zipcode)
				.setBodyParameter("address", address).setBodyParameter("phone", phone)
				.as(Message.class)
				.setCallback(new FutureCallback<InformationFragment.Message>() {

					@Override
					public void onCompleted(Exception exception, Message m) {
						// A transport or parse error, or any message other than exactly "succeed",
						// shows the failure toast and exchange is not started.
						if (exception==null){
							if (m.getMessage().equals("succeed")){
								exchange();
							}else{
								ToastMessage("提交信息失败");
							}
						}else{
							ToastMessage("提交信息失败");
						}
						
					}
				});
	}
	
	public void exchange(){
		Ion.with(getActivity()).load(EXANGE_GOODS)
		.setBodyParameter("gid", goodsId).setBodyParameter("token", AccountHelper.getLoginToken())
		.as(Message.class)
		.setCallback(new FutureCallback<InformationFragment.Message>() {

			@Override
			public void onCompleted(Exception exception, Message message)
			{
				if (message != null) {
					LogUtil.d(TAG,message.getMessage()+"");
				}
				// On success the host activity is finished; on a refusal the server's own message
				// text becomes the toast.
				if (exception==null){
					if (message.getMessage().equals("succeed")){
						ToastMessage("兑换成功");
						// Updates the shared gold value from exp.attrs.gold in the reply.
						PersonalCenterHelper.gold = message.getExp().getAttrs().getGold();
						getActivity().finish();
					}else
					{
						ToastMessage(message.getMessage());
					}
					
				}else{
					ToastMessage("兑换失败");
				}
			}
		});
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Saves on every pause, so text typed but not yet submitted survives in the preference
		// file.
		putSpfStrs();
		MobclickAgent.onPageEnd("信息补充");
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("信息补充");
	}
	
	public void setEdiText(EditText editText, String string)
	{
		editText.setText(string);
	}

	public void setEdiTexts()
	{
		setEdiText(etName, name);
		setEdiText(etPhone, phone);
		setEdiText(etAddress, address);
		setEdiText(etZipCode, zipcode);
	}

	private String getSpfStr(String s)
	{
		// A missing key reads as "".
		return minformation.getString(s, "");
	}

	private void getSpfStrs()
	{
		name = getSpfStr(PERSONAL_NAME);
		phone = getSpfStr(PERSONAL_PHONE);
		address = getSpfStr(PERSONAL_ADDRESS);
		zipcode = getSpfStr(PERSONAL_ZIPCODE);
	}

	public void putSpfStrs()
	{
		name = etName.getText().toString();
		phone = etPhone.getText().toString();
		address = etAddress.getText().toString();
		zipcode = etZipCode.getText().toString();
		mEditor.putString(PERSONAL_NAME, name);
		mEditor.putString(PERSONAL_PHONE, phone);
		mEditor.putString(PERSONAL_ADDRESS, address);
		mEditor.putString(PERSONAL_ZIPCODE, zipcode);
		// commit writes synchronously and returns once the file is stored.
		mEditor.commit();
	}
	
	private void ToastMessage(String s){
		Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Ion maps the JSON reply onto these fields by name: code, message, and exp holding attrs with
	 * gold.
	 */
	@SuppressWarnings("unused")
	class Message{
		private int code;
		private Exp exp;
		private String message;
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
		
		class Attrs {
			private int gold;

			public int getGold() {
				return gold;
			}

			public void setGold(int gold) {
				this.gold = gold;
			}
		}

		class Exp{
			
			private Attrs attrs;

			public Attrs getAttrs() {
				return attrs;
			}

			public void setAttrs(Attrs attrs) {
				this.attrs = attrs;
			}
		}
		
	}

}
