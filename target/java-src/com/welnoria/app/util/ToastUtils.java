package com.welnoria.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.welnoria.app.R;

public class ToastUtils {
	/**
	 * One instance shared by every caller; it is built with the first context passed and later
	 * contexts are not used to rebuild it.
	 */
	private static CstToast mCstToast;

	/**
	 * Always returns true once it completes, since the constructor never yields null; a
	 * constructor failure surfaces as an exception instead.
	 */
	private static boolean initCstToast(Context mCstToastContext){
		if(mCstToast==null){
			mCstToast= new CstToast(mCstToastContext);
		}
		return mCstToast!=null;
	}
	/**
	 * 上下排列结构toast
	 * @param mCstToastContext
	 * @param type 显示类型
	 * @param toastImgRes 自定义图片
	 * @param toastTextStr 第一行文字
	 * @param toastBelowImgStr 第二行文字
	 */
	public static synchronized void show(Context mCstToastContext, int type, int toastImgRes, String toastTextStr, String toastBelowImgStr){
		// Errors from building or filling the toast are printed and swallowed, so a failed toast
		// never reaches the caller.
		try {
			if(initCstToast(mCstToastContext)){
				mCstToast.setContent(type, toastImgRes, toastTextStr, toastBelowImgStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 左中右结构toast 自定义图片
	 * @param mCstToastContext
	 * @param toastImgRes 自定义图片
	 * @param toastTextStr 第一行文字
	 * @param toastBelowImgStr 第二行文字
	 */
	public static synchronized void show(Context mCstToastContext,int toastImgRes, String toastTextStr, String toastBelowImgStr){
		try {
			if(initCstToast(mCstToastContext)){
				mCstToast.setHorizontalContent(toastImgRes, toastTextStr, toastBelowImgStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 左中右结构toast 自定义图片
	 * @param mCstToastContext
	 * @param toastImgRes 自定义图片
	 * @param toastTextStr 第一行文字
	 */
	public static synchronized void show(Context mCstToastContext,int toastImgRes, String toastTextStr){
		try {
			if(initCstToast(mCstToastContext)){
				mCstToast.setHorizontalContent(toastImgRes, toastTextStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 左中右结构toast 自定义图片
	 * @param mCstToastContext
	 * @param toastTextStr 第一行文字
	 */
	public static synchronized void show(Context mCstToastContext,String toastTextStr ){
		try {
			if(initCstToast(mCstToastContext)){
				mCstToast.setHorizontalContent(toastTextStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static synchronized void show(Context mCstToastContext, int toastImgRes){
		try {
			if(initCstToast(mCstToastContext)){
				mCstToast.setHorizontalContent(toastImgRes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 上下排列结构toast 自定义图片
	 * @param mCstToastContext
	 * @param toastImgRes 自定义图片
	 * @param toastBelowImgStr 第二行文字
	 */
	public static synchronized void showUpImgDownText(Context mCstToastContext,int toastImgRes, String toastBelowImgStr){
		try {
			if(initCstToast(mCstToastContext)){
				mCstToast.setVerticalContent(toastImgRes,toastBelowImgStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 显示Toast提示框 可用于解析数据时调用
	 * @param context   上下文
	 * @param warning   警告信息
	 */
	public static void showWarningToast(Context context, String warning){
		// Unlike the show methods, an exception while creating the toast here is not caught and
		// reaches the caller.
		if(initCstToast(context)){
			// A null or empty warning shows nothing.
			if(!TextUtils.isEmpty(warning)){
				ToastUtils.show(context,R.drawable.app_toast_failure, warning);
			}
		}
	}
	/**
	 * 显示Toast提示框 提示无网络
	 * @param context   上下文
	 */
	public static void showNoNetworkToast(Context context){
		if(initCstToast(context)){
			// Always uses the failure image, with the text read from a string resource of the
			// given context.
			ToastUtils.show(context,R.drawable.app_toast_failure, context.getString(R.string.app_network_failure));
		}
	}
	/**
	 * 显示Toast提示框 暂无数据
	 * @param context   上下文
	 */
	public static void showNoDataToast(Context context){
		if(initCstToast(context)){
			ToastUtils.show(context,R.drawable.app_toast_failure, context.getString(R.string.app_no_data));
		}
	}
	/**
	 * 显示Toast提示框 数据加载失败
	 * @param context   上下文
	 */
	public static void showLoadFailureToast(Context context){
		if(initCstToast(context)){
			ToastUtils.show(context,R.drawable.app_toast_failure, context.getString(R.string.app_prase_json_failure));
		}
	}

}
