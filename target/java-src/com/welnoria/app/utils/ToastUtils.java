package com.welnoria.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.welnoria.app.R;
import com.welnoria.app.widget.CstToast;

public class ToastUtils {

	/**
	 * One toast for the whole process, built from the first context passed in. Later contexts are
	 * not used to rebuild it.
	 */
	private static CstToast mCstToast;
	
	private static boolean initCstToast(Context context){
		if(mCstToast==null){
			mCstToast=new CstToast(context);
		}
		// Once construction returns, this is always true.
		return mCstToast!=null;
	}
	/**
	 * 显示Toast
	 */
	public static synchronized void show(Context context,int type,int topImgResId,String toastTextStr,String toastBelowImgStr){
		// Any failure while setting content is printed and swallowed, so callers never see an
		// exception.
		try {
			if(initCstToast(context)){
				mCstToast.setContent(type, topImgResId, toastTextStr, toastBelowImgStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 显示Toast
	 */
	public static synchronized void show(Context context,int topImgResId,String toastTextStr,String toastBelowImgStr){
		try {
			if(initCstToast(context)){
				mCstToast.setHorizontalContent(topImgResId, toastTextStr, toastBelowImgStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 显示Toast
	 */
	public static synchronized void show(Context context,int topImgResId,String toastBelowImgStr){
		try {
			if(initCstToast(context)){
				mCstToast.setHorizontalContent(topImgResId,toastBelowImgStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 显示Toast
	 */
	public static synchronized void show(Context context,String toastBelowImgStr){
		try {
			if(initCstToast(context)){
				mCstToast.setHorizontalContent(toastBelowImgStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 显示Toast
	 */
	public static synchronized void show(Context context,int resId){
		try {
			if(initCstToast(context)){
				mCstToast.setHorizontalContent(resId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 显示图标在文字上面的Toast
	 */
	public static synchronized void showUpImgDownText(Context context,int resId,String toastBelowImgStr){
		try {
			if(initCstToast(context)){
				mCstToast.setVerticalContent(resId,toastBelowImgStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 显示警告提示
	 * @param context
	 * @param warning 内容
	 */
	public static void showWarningToast(Context context,String warning){
		if (initCstToast(context)) {
			if(!TextUtils.isEmpty(warning)){
				ToastUtils.show(context,R.drawable.app_toast_failure, warning);
			}
		}
	}
	/**
	 * 显示网络错误toast
	 * @param context
	 */
	public static void showNoNetworkToast(Context context){
		if (initCstToast(context)) {
			ToastUtils.show(context,R.drawable.app_toast_failure, context.getString(R.string.app_network_failure));
		}
	}
	
	/**
	 * 显示无数据toast
	 * @param context
	 */
	public static void showNoDataToast(Context context){
		if (initCstToast(context)) {
			ToastUtils.show(context,R.drawable.app_toast_failure, context.getString(R.string.app_no_data));
		}
	}
	
	/**
	 * 显示解析失败toast
	 * @param context
	 */
	public static void showLoadFailureToast(Context context){
		if (initCstToast(context)) {
			ToastUtils.show(context,R.drawable.app_toast_failure, context.getString(R.string.app_prase_json_failure));
		}
	}
	
}
