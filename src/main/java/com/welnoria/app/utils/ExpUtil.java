/*
 * Shows the user how many points they gained after a server response. Each entry point reads a
 * gold total from a Wrapper, an Exp or a raw JsonObject, subtracts the total cached in
 * PersonalCenterHelper.gold, and writes the new total back. A positive difference is shown as a
 * centered custom-layout toast, a plain toast or an ExpDialog. Because that static field is shared
 * by every path, the first call for a given total consumes the gain, and a repeat with the same
 * total computes zero.
 */
package com.welnoria.app.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.R;
import com.welnoria.app.model.Exp;
import com.welnoria.app.model.Wrapper;
import com.welnoria.app.personal.PersonalCenterHelper;
import com.welnoria.app.widget.ExpDialog;

public class ExpUtil {
	/**
	 * 经验值弹窗
	 * @param wrapper
	 */
	public static void onExpToastTips(Wrapper wrapper) {
		if (wrapper.getCode() == 0) {
			if (wrapper.getExp() != null) {
				int gold = wrapper.getExp().getGold();
				if (gold > 0) {
					// Example: cached 40 and new total 55 give get 15, and the cache becomes 55. A
					// total of 30 gives -10, which onShow ignores, yet the cache still drops to
					// 30.
					int get = gold - PersonalCenterHelper.gold;
					PersonalCenterHelper.gold = gold;
					onShow(get);
				}
			}
		}
	}
	
	/**
	 * 经验值弹窗
	 * @param exp
	 */
	public static void onExpToastTips(Exp exp) {
		int gold = exp.getGold();
		if (gold > 0) {
			int get = gold - PersonalCenterHelper.gold;
			PersonalCenterHelper.gold = gold;
			onShow(get);
		}
	}
	
	/**
	 * json 拼接经验值,过滤
	 * @param jsonObject 未解析前
	 */
	public static void onExpToast(JsonObject jsonObject){
		// Gold is read from exp.attrs here, not straight from exp as in the JsonObject overload
		// below; exp must be a JSON object or getAsJsonObject throws.
		if(jsonObject != null && jsonObject.get("exp") != null){
			JsonElement jsonExp = jsonObject.get("exp");
			if (jsonExp != null) {
				JsonElement jsonAttr = jsonExp.getAsJsonObject().get("attrs");
				if (jsonAttr != null) {
					Gson gson = new Gson();
					Exp exp = gson.fromJson(jsonAttr, Exp.class);
					onExpToastTips(exp);
				}
			}
		}
	}
	
	/**
	 * 弹窗
	 * @param get
	 */
	public static void onShow(final int get){
		// A gain of zero or less shows nothing.
		if (get > 0) {
			View popview = LayoutInflater.from(MApplication.getInstance())
					.inflate(R.layout.dialog_exp_layout, null);
			TextView tvContent = (TextView) popview
					.findViewById(R.id.dialog_notifi_content);
			tvContent.setText("恭喜！你获得" + get + "点积分");

			Toast exptoast = new Toast(MApplication.getInstance());
			exptoast.setGravity(Gravity.CENTER, 0, 0);
			exptoast.setDuration(Toast.LENGTH_LONG);
			exptoast.setView(popview);
			exptoast.show();
		}
	}
	
	/**
	 * 显示经验值dialog
	 * @param wrapper
	 */
	public static void onExtDialogShow(Wrapper wrapper){
		String content = null;
		if (wrapper.getCode() == 0) {
			if (wrapper.getExp() != null) {
				int gold = wrapper.getExp().getGold();
				if (gold > 0) {
					// The cached total is updated, as in onExpToastTips, and the dialog is shown
					// even when content stays null.
					int get = gold - PersonalCenterHelper.gold;
					PersonalCenterHelper.gold = gold;
					if(get>0){
						content = "恭喜！你获得"+get+"点积分";
					}
				}
			}
		}
		// The dialog opens on every call, including nonzero codes, with null content when there is
		// no gain.
		ExpDialog cstDialog = new ExpDialog(MApplication.getInstance(),"",content);
		cstDialog.show();
	}
	
	
	
	/**
	 * 经验值弹窗
	 * @param jsonObject
	 */
	public static void onExpToastTips(JsonObject jsonObject) {
		// The keys code, and gold inside an exp object, must be present, since getAsInt is called
		// on whatever get returns.
		if (jsonObject.get("code").getAsInt() == 0) {
			JsonElement jsonExp = jsonObject.get("exp");
			if (jsonExp != null) {
				JsonObject expObject = jsonObject.get("exp").getAsJsonObject();
				if (expObject != null) {
					int gold = expObject.get("gold").getAsInt();
					if (gold > 0) {
						// The gain is the new total minus the last total seen, which is then cached.
						int get = gold - PersonalCenterHelper.gold;
						PersonalCenterHelper.gold = gold;
						if(get >0){
							ToastUtils.show(MApplication.getInstance(), "恭喜！你获得"
									+ get + "点积分");
						}
					}
				}
			}

		}
	}
}
