/*
 * Opens the ShareSDK one-key share panel and decides what each target platform receives. The
 * static share copies title, text, links and image into an OnekeyShare, then attaches a customize
 * callback and shows the panel. Null values get defaults and text is cut to 100 characters. The
 * shorter share and shareMatchComment only build arguments for it. On the instance path,
 * onShareImage writes link, image and text into instance fields and registers the instance as the
 * callback. Its onShare then reads those fields and shapes the parameters by platform and by
 * whether the image is a GIF.
 */
package com.welnoria.app.utils;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import java.util.HashMap;

/**
 * 分享系统
 */
@Deprecated
public class ShareUtils implements ShareContentCustomizeCallback{
	private String TAG=ShareUtils.class.getSimpleName();
	public enum CONTENT_TYPE{
		STANDPOINT,MATCH,STANDPOINT_COMMENT,MATCH_COMMENT,WAVE
	};

	/**
	 * An empty or null image falls back to the default icon. The same comment page link, with
	 * standpoint_id fixed at 0, serves as both url and titleUrl, and contentUrl is empty.
	 */
	public static void shareMatchComment(Context context,String match_id,String comment_id,String text,String imageUrl){
		if(imageUrl==null||imageUrl.length()==0){
			imageUrl="http://www.sportsfan.example/icon512.jpg";
		}
		ShareUtils.share(context,null,text,"http://www.sportsfan.example/html/comment.html?comment_id="+comment_id+"&match_id="+match_id+"&standpoint_id=0","http://www.sportsfan.example/html/comment.html?comment_id="+comment_id+"&match_id="+match_id+"&standpoint_id=0","",imageUrl,"http://www.sportsfan.example/android/app.apk",CONTENT_TYPE.STANDPOINT_COMMENT,null);
	}
	/**
	 * 分享方法
	 */
	public static void share(Context context, String title, String text, String url, String titleUrl, String contentUrl, String imageUrl, String installUrl, CONTENT_TYPE contentType, ShareContentCustomizeCallback callbackAction) {
		final OnekeyShare oks = new OnekeyShare();

		oks.setTitle(title!=null?title:"我是球迷");
		// Keeps at most the first 100 characters: a 150-character text is cut to 100, a
		// 40-character one passes whole, and null becomes empty.
		oks.setText(text!=null?text.substring(0, text.length()<100?text.length():100):"");
		// A null url falls back to the default icon image address, and the same fallback feeds
		// setSiteUrl below.
		oks.setUrl(url!=null?url:"http://www.sportsfan.example/icon512.jpg");
		oks.setTitleUrl(titleUrl);
		oks.setSiteUrl(url!=null?url:"http://www.sportsfan.example/icon512.jpg");

		oks.setImageUrl(imageUrl!=null?imageUrl:"http://www.sportsfan.example/icon512.jpg");


		switch (contentType) {
		case STANDPOINT:

			break;
		case MATCH:

			break;
		case STANDPOINT_COMMENT:

			break;
		case MATCH_COMMENT:

			break;
		case WAVE:
			break;
		default:
			break;
		}

		oks.setInstallUrl(installUrl!=null?installUrl:"http://www.sportsfan.example/android/app.apk");

		// A non-null callbackAction replaces the shared static callback, so it stays in place for
		// later calls that pass null.
		if (callbackAction != null) {
			callback = callbackAction;
		}
		oks.setShareContentCustomizeCallback(callback);
		// 启动分享GUI
		oks.show(context);
	}

	/**
	 * Default customizer: QQ and SinaWeibo get the parameters unchanged, while both WeChat targets
	 * are switched to a web-page share.
	 */
	static ShareContentCustomizeCallback callback = new ShareContentCustomizeCallback() {

		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			String name = platform.getName();
			if (name.equalsIgnoreCase("QQ") || name.equalsIgnoreCase("SinaWeibo")) {

			} else if(name.equalsIgnoreCase("Wechat")) {
				paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
			} else if(name.equalsIgnoreCase("WechatMoments")){
				paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
			}
		}
	};

	protected void onShareImage(Context mContext,String image_url,String standpoint_id, String text) {

		final OnekeyShare oks = new OnekeyShare();

		// 启动分享GUI
		oks.setInstallUrl("http://www.sportsfan.example/android/app.apk");
		url=image_url+standpoint_id;
		titleUrl=titleUrl+standpoint_id;
		imageUrl=image_url;
		this.text=text;
		// The instance registers itself, so onShare below reads the fields assigned just above;
		// they must be set before show is called.
		oks.setShareContentCustomizeCallback(ShareUtils.this);
		oks.show(mContext);
	}

	/**
	 * Per-instance share state, written by onShareImage and read by onShare when a platform is
	 * chosen.
	 */
	String title="我是球迷";
	String titleUrl="http://www.sportsfan.example/html/topic.html?topic_id=";
	String text="我是球迷精彩图片";
	String imageUrl="";
	String url="http://www.sportsfan.example/html/topic.html?topic_id=";

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

		// The truncated text is stored back into the field, so it keeps the cut form for the rest
		// of this share.
		if(text!=null){
			text=text.substring(0, text.length()<100?text.length():100);
		}else{
			text="";
		}


		String platform_name=platform.getName();
		if(platform_name.equalsIgnoreCase("QQ")){
			// For QQ, a GIF also gets its address as the title link plus the text. Any image URL
			// is sent without its query part, so a.jpg?w=100 becomes a.jpg.
			if(imageUrl.contains(".gif")){
				paramsToShare.setTitle(title);
				paramsToShare.setTitleUrl(imageUrl);
				paramsToShare.setText(text);
				paramsToShare.setImageUrl(imageUrl.split("\\?")[0]);
			}else{
				paramsToShare.setTitle(title);
				paramsToShare.setImageUrl(imageUrl.split("\\?")[0]);
			}
		}else if(platform_name.equalsIgnoreCase("SinaWeibo")){
			// Weibo gets a GIF's address appended to the text rather than sent as an image; other
			// images go as an image URL without the query.
			if(imageUrl.contains(".gif")){
				paramsToShare.setText(text+imageUrl);
			}else{
				paramsToShare.setText(text);
				paramsToShare.setImageUrl(imageUrl.split("\\?")[0]);
			}
		}else if(platform_name.equalsIgnoreCase("Wechat")){
			paramsToShare.setTitle(title);
			paramsToShare.setText(text);
			paramsToShare.setImageUrl(imageUrl);
			// WeChat sends a GIF as an emoji share and anything else as an image share.
			if(imageUrl.contains(".gif")){
				paramsToShare.setShareType(Platform.SHARE_EMOJI);
			}else{
				paramsToShare.setShareType(Platform.SHARE_IMAGE);
			}
		}else if(platform_name.equalsIgnoreCase("WechatMoments")){
			paramsToShare.setTitle(title);
			paramsToShare.setText(text);
			// Moments sends a GIF as a web page pointing at url, and other images as a plain image
			// share.
			if(imageUrl.contains(".gif")){
				paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
				paramsToShare.setImageUrl(imageUrl);
				paramsToShare.setUrl(url);
			}else{
				paramsToShare.setShareType(Platform.SHARE_IMAGE);
				paramsToShare.setImageUrl(imageUrl);
			}
		}
	}

	private HashMap<String, Object> getQQData(String shareContent, String timestamp) {
		HashMap<String, Object> qqData = new HashMap<String, Object>();

		qqData.put("title", "我是球迷");
		qqData.put("titleUrl", shareContent);
		qqData.put("text", "我是球迷精彩图片");
		qqData.put("imageUrl", shareContent);

		return qqData;
	}

	private HashMap<String, Object> getSinaWeiboData(String shareContent, String timestamp) {
		HashMap<String, Object> sinaWeiboData = new HashMap<String, Object>();

		sinaWeiboData.put("text", "我是球迷精彩图片");
		sinaWeiboData.put("imageUrl", shareContent);

		return sinaWeiboData;
	}

	private HashMap<String, Object> getWechatData(String shareContent, String timestamp) {
		HashMap<String, Object> wechatData = new HashMap<String, Object>();
		if(shareContent.contains(".gif")){
			wechatData.put("shareType", Platform.SHARE_EMOJI);
		}else{
			wechatData.put("shareType", Platform.SHARE_IMAGE);
		}

		wechatData.put("title", "我是球迷");
		wechatData.put("text", "我是球迷精彩图片");
		wechatData.put("imageUrl", shareContent);

		return wechatData;
	}

	private HashMap<String, Object> getWechatMomentsData(String shareContent, String timestamp) {
		HashMap<String, Object> wechatMomentsData = new HashMap<String, Object>();

		if(shareContent.contains(".gif")){
			wechatMomentsData.put("shareType", Platform.SHARE_WEBPAGE);
			wechatMomentsData.put("url", shareContent);
		}else{
			wechatMomentsData.put("shareType", Platform.SHARE_IMAGE);
			wechatMomentsData.put("imageUrl", shareContent);
		}
		wechatMomentsData.put("title", "我是球迷");
		wechatMomentsData.put("text", "我是球迷精彩图片");
		return wechatMomentsData;
	}

	/** Shares a page: url is both the link and the title's link; the install url is the default. */
	public static void share(Context context, String title, String text, String url, String imageUrl, CONTENT_TYPE contentType) {
		share(context, title, text, url, url, "", imageUrl, null, contentType, null);
	}
}
