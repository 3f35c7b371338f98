/*
 * Base fragment for a swipeable photo pager that can also share and save the shown image. onCreate
 * builds a ControlSlipViewPager, takes the adapter from the subclass's getAdapter, registers
 * itself as that adapter's touch listener and forwards only page selections to onPageSelected.
 * onShareImage stores URL, id and text in fields that OnekeyShare's later onShare callback turns
 * into per-platform parameters. onSaveImage downloads with Ion into Constant.IMAGE_PATH, naming
 * the file from the URL and the Content-Type header.
 */
package com.welnoria.app.widget.photos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.Headers;
import com.koushikdutta.ion.HeadersResponse;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.welnoria.app.activity.base.BaseFragment;
import com.welnoria.app.main.Constant;
import com.welnoria.app.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class PhotosBaseFragment<T> extends BaseFragment
implements PhotoViewAttacherTouchLListener,ShareContentCustomizeCallback {
	/**
	 * Prefix stripped from download URLs by getImageName when it builds a saved file name.
	 */
	private final String domain = "http://cdn.images.example/";	
	private final String TAG = "PhotosBaseFragment";
	protected PhotosBasePagerAdapter<T> pagerAdapter;
	protected ControlSlipViewPager viewPager;
	protected List<T> list;
	//-------shareData---
	String title="我是球迷";//标题,适用于QQ和QQ空间
	String titleUrl="http://www.fanpics.example/wap/attitude.html?id=";//标题的超链接,适用于QQ和QQ空间
	String text="我是球迷精彩图片";//分享的文本，适用于所有平台
	String imageUrl="";//网络图片imageUrl
	String url="http://www.fanpics.example/wap/attitude.html?id=";//点击的跳转连接适用于微信朋友圈
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before getAdapter runs, so a subclass can hand this same instance to its
		// adapter.
		list = new ArrayList<T>();
		viewPager = new ControlSlipViewPager(getActivity());
		pagerAdapter = getAdapter();
		// A null adapter leaves the pager empty, with neither the touch listener nor the page
		// listener attached.
		if(pagerAdapter!=null){
			pagerAdapter.setTouchListener(this);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(onPageChangeListener);	
		}
		
	}
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			PhotosBaseFragment.this.onPageSelected(position);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
	protected void notifyDataSetChanged(){
		if(pagerAdapter!=null)pagerAdapter.notifyDataSetChanged();
	}
	protected abstract PhotosBasePagerAdapter<T> getAdapter();
	protected abstract void onPageSelected(int posion);
	protected void onScreenLandscape(){}
	protected void onScreenPortait(){}
	/**
	 * Refills the existing list instead of replacing it, so an adapter sharing that instance sees
	 * the items; null changes nothing.
	 */
	protected void addDateNotifyDataSetChanged(List<T> date){
		if(date!=null&&list!=null){
			list.clear();
			list.addAll(date);
			notifyDataSetChanged();
		}
	}
	/**
	 * 分享图片
	 */
	protected void onShareImage(String image,String id,String content) {
		OnekeyShare oks = new OnekeyShare();
		oks.setInstallUrl("http://www.download.example/");
		this.url = image + id;
		this.titleUrl+=id;
		this.imageUrl = image;
		this.text = content;
		// 启动分享GUI
		oks.setShareContentCustomizeCallback(this);
		oks.show(getActivity());
	}
	
	@Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		// Trims the text field itself to at most 100 characters, e.g. 150 keep the first 100; null
		// becomes empty. Other platform names get no parameters.
		if(text!=null){
			text=text.substring(0,text.length()<100?text.length():100);
		}else{
			text="";
		}
		// 按平台分别设置分享参数
		if(platform.getName().equalsIgnoreCase("QQ")){
			// A ".gif" URL also gets the full URL as title link plus the text; the image URL drops
			// its query, so "x.gif?w=1" becomes "x.gif".
			if(imageUrl.contains(".gif")){
				paramsToShare.setTitle(title);//标题,适用于QQ和QQ空间
				paramsToShare.setTitleUrl(imageUrl);//标题的超链接,适用于QQ和QQ空间
				paramsToShare.setText(text);//分享的文本，适用于所有平台
				paramsToShare.setImageUrl(imageUrl.split("\\?")[0]);//网络图片imageUrl
			}else{
				// 图片链接去掉"?"后面的内容
				paramsToShare.setTitle(title);//标题,适用于QQ和QQ空间
				paramsToShare.setImageUrl(imageUrl.split("\\?")[0]);//网络图片imageUrl
			}
		}else if(platform.getName().equalsIgnoreCase("SinaWeibo")){
			    // For a GIF the URL is appended to the text and no image parameter is set;
			    // otherwise the query-free image URL is attached.
			    if(imageUrl.contains(".gif"))paramsToShare.setText(text+imageUrl);
			    else{
			    	paramsToShare.setText(text);//分享的文本，适用于所有平台
				    paramsToShare.setImageUrl(imageUrl.split("\\?")[0]);//网络图片imageUrl
			    }
		}else if(platform.getName().equalsIgnoreCase("Wechat")){
			// Wechat keeps the full URL, query included; GIFs use the emoji share type and others
			// the image type.
			paramsToShare.setTitle(title);//标题（可修改）
			paramsToShare.setText(text);//分享的文本，适用于所有平台
			paramsToShare.setImageUrl(imageUrl);
			if(imageUrl.contains(".gif")){
				paramsToShare.setShareType(Platform.SHARE_EMOJI);
			}else{
				paramsToShare.setShareType(Platform.SHARE_IMAGE);
			}
		}else if(platform.getName().equalsIgnoreCase("WechatMoments")){
			// GIFs go to WechatMoments as a web page pointing at url, the value built in
			// onShareImage; other images go as a plain image.
			paramsToShare.setTitle(title);//标题（可修改）
			paramsToShare.setText(text);//分享的文本，适用于所有平台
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
	
	private HashMap<String,Object> getSinaWeiboData(String path, String id){
		HashMap<String,Object> hashMap = new HashMap<String, Object>();
		hashMap.put("text","我是球迷精彩图片");
		hashMap.put("imageUrl",path);//设置网络图片
		return hashMap;
	}
	private HashMap<String,Object> getQQData(String path, String id){
		HashMap<String,Object> hashMap = new HashMap<String, Object>();
		hashMap.put("title","我是球迷");//标题,适用于QQ和QQ空间
		hashMap.put("titleUrl",path);//标题的超链接,适用于QQ和QQ空间
		hashMap.put("text","我是球迷精彩图片");//分享的文本，适用于所有平台
		hashMap.put("imageUrl",path);
		return hashMap;
	}
	//微信分享
	private HashMap<String,Object> getWechatData(String path, String id){
		HashMap<String,Object> hashMap = new HashMap<String, Object>();
		if(path.contains(".gif")){
			//表情
			hashMap.put("shareType", 9);
		}else{
			//图片
			hashMap.put("shareType", 2);
		}
		
		hashMap.put("title","我是球迷");//标题,适用于QQ和QQ空间
		hashMap.put("text","我是球迷精彩图片");//分享的文本，适用于所有平台
		hashMap.put("imageUrl",path);
		return hashMap;
	}
	//朋友圈
	private HashMap<String, Object> getWechatMomentsData(String path, String id) {
		HashMap<String,Object> hashMap = new HashMap<String, Object>();
		if(path.contains(".gif")){
			//消息 url
			hashMap.put("shareType", 4);
			hashMap.put("url", path);
		}else{
			//图片
			hashMap.put("shareType", 2);
			hashMap.put("imageUrl",path);
		}
		hashMap.put("title","我是球迷");//标题,适用于QQ和QQ空间
		hashMap.put("text","我是球迷精彩图片");//分享的文本，适用于所有平台
		return hashMap;
	}
	
	protected void onSaveImage(String url){
		// When external storage is not mounted the method returns without downloading or showing
		// any message.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			final File dirFile = new File(Constant.IMAGE_PATH);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			String path = url;
            // withResponse makes the callback receive the headers along with the stream, which
            // getSuffix reads for Content-Type.
            Ion.with(getActivity())
        	.load(path) 
        	.asInputStream()
            .withResponse()
            .setCallback(new FutureCallback<Response<InputStream>>(){
        	@Override
        	public void onCompleted(Exception e, Response<InputStream> result) {
        		// A download error or an IOException while writing the file shows the warning
        		// toast.
        		if(e==null){
        			InputStream in = result.getResult();
        			try {
						// The name is built after the download so its extension follows the served
						// type, e.g. Content-Type "image/png" yields ".png".
						onSuccessed(in,getImageName(url,getSuffix(result.getHeaders())));
					} catch (IOException e1) {
						e1.printStackTrace();
						ToastUtils.showWarningToast(getActivity(),"图片保存失败！");
					} finally {
						if(in!=null)try{in.close();}catch(IOException e2){}
					}
        		}else if(getActivity()!=null){
        			ToastUtils.showWarningToast(getActivity(),"图片保存失败！");
        		}
        	}
        	  });
		}
	}
	private void onSuccessed(InputStream in,String name) throws IOException {
		if(in!=null){
			File dirFile = new File(Constant.IMAGE_PATH);
			if (!dirFile.exists()) {
				dirFile.mkdir();
			}
				File file = new File(dirFile, name);
				// An existing file of that name is never overwritten; saving the same URL twice
				// shows the already-saved warning instead.
				if(!file.exists()){
					file.createNewFile();
					FileOutputStream  out = new FileOutputStream(file);
					try {
					// Copies in chunks of up to 2024 bytes until read returns -1.
					byte[] bt = new byte[2024];
					int read = 0;
					while((read = in.read(bt))!=-1){
						out.write(bt, 0, read);	
					}
					} finally {
					// Releases the file even if reading fails; the IOException still reaches the
					// caller's failure toast.
					out.close();
					}
					Activity activity = getActivity();
					// If the fragment detached during the download, the file stays written but no
					// toast or media scan follows.
					if(activity==null)return;
					ToastUtils.show(activity, "图片已保存于"+Constant.IMAGE_PATH);
					Uri uri = Uri.fromFile(file);
					//发送刷新
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					// The media-scanner broadcast asks the system to index the new file for
					// gallery apps.
					intent.setData(uri);
					activity.sendBroadcast(intent);
					
			}else{
				ToastUtils.showWarningToast(getActivity(), "图片已经保存过了！");
			}
		}
	}
	private String getImageName(String url,String suffix) {
		// Fallback name is the current time in milliseconds plus ".jpg", kept when url or suffix
		// is empty.
		String name = System.currentTimeMillis()+".jpg";
		if(!TextUtils.isEmpty(url)&&!TextUtils.isEmpty(suffix)){
			// Example: domain + "a.png?x=1" with suffix ".png" gives "a.png". Every ".jpg", ".png",
			// ".gif" and "/" in the name is removed before the suffix is added.
			name = url.replace(domain, "");
			String[] strings = name.split("\\?");
			if(strings!=null&&strings.length>0)name = strings[0];
			name = name.replace(".jpg", "");
			name = name.replace(".png", "");
			name = name.replace(".gif", "");
			name = name.replace("/", "");
			name = name+suffix;
		}
		return name;
	}
	private String getSuffix(HeadersResponse headers) {
		String suffix = ".jpg";
		if(headers!=null){
			Headers h = headers.getHeaders();
			if(h!=null){
				suffix = h.get("Content-Type");
				if(suffix!=null)suffix = suffix.replace("image/", ".");
				else suffix = ".jpg";
			}
		}
		// Anything else falls back to ".jpg": "text/html" or "image/png; charset=x" both end as
		// ".jpg", while ".jpeg" passes.
		if(!suffix.endsWith(".jpg")&&!suffix.endsWith(".png")&&!suffix.endsWith(".gif")&&!suffix.endsWith(".jpeg")){
			suffix =".jpg";
		}
			
		return suffix;
	}
	public String getTitle() {
		return title;
	}
	public String getTitleUrl() {
		return titleUrl;
	}
	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
