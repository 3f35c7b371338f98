package com.welnoria.app.util;

import android.content.Context;
import android.util.TypedValue;

public class UrlUtlis {
	
private static String TAG="UrlUtils";
	
	
	/**
	 * 从url中得到位图的实际宽高
	 * @param url url中形如 http://images.example/IMG_0001.JPG?w=720&h=501
	 *  返回两个数组值：长度为二，第一个数值是屏幕在上的宽度，第二个数值是屏幕在上的高度 
	 */
	public static int[] getWidthAndHeight(String url,Context mContext){
		int[] actualWidthAndHeight = null;
		if(url==null||url.length()==0||!url.contains("?")||!url.contains("w=")||!url.contains("h=")){
			return null;
		}
		int actualWidth = 0;
		int actualHeight = 0;
		
		//原图宽高信息
		String[] imageWidthAndHeight = getParams(url);
		
		if(imageWidthAndHeight==null){
			actualWidthAndHeight = new int[]{-2,-2};
			return actualWidthAndHeight;
		}
		
		
		//相对于当前屏幕
		actualWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getParamValue(imageWidthAndHeight[0]), mContext.getResources().getDisplayMetrics());
				
		actualHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getParamValue(imageWidthAndHeight[1]), mContext.getResources().getDisplayMetrics());
		
		int actual_width_px = mContext.getResources().getDisplayMetrics().widthPixels;
		
		// Example: 1440 px on a 1080 px screen gives sf 1.333. Then h=501 (1002 px) becomes 751.
		if(actualWidth>actual_width_px){
			float sf = actualWidth/(float)actual_width_px; 
			actualWidth = -1;
			actualHeight = (int)(actualHeight/sf);
		}else{
			float sf = actual_width_px/(float)actualWidth; 
			actualWidth = -1;
			actualHeight = (int)(actualHeight*sf);
		}
		
		actualWidthAndHeight = new int[]{actualWidth,actualHeight};
		
		return actualWidthAndHeight;
	}
	
	/**
	 * 从url得到其后跟的参数
	 */
	public static String[] getParams(String url){
		String[] params = null;
		if(url==null||!url.contains("?")){
			return params;
		}
		
		String[] temp = url.split("\\?");
		
		// Uses the text after the last "?", cut at the first "/".
		String param = temp[temp.length-1];
			
		if(param.contains("/")){
			temp = param.split("\\/");
			param = temp[0];
		}
		
		if(param.contains("&")){
			params = param.split("&");
		}
		
		
		
		return params;
	}
	
	/**
	 * Expects "name=number". A missing "=" or a non-integer value throws.
	 */
	public static int getParamValue(String param){
		param = param.split("=")[1];
		return Integer.parseInt(param);
	}

}
