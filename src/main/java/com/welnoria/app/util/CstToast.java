/*
 * Builds and shows Android toasts whose content is an image, a line of text beside it and an
 * optional second line below, all inside one code-built RelativeLayout with a translucent rounded
 * background. The constructor builds the view once and keeps its child views in fields. Each
 * setContent or setHorizontalContent/setVerticalContent call then sets visibility, fills content,
 * replaces layout params and calls show() itself, so the same instance can be reused with a
 * different layout on each call. The static showIntegralToast methods instead inflate a layout
 * resource into a separate plain Toast for post success, failure and points results.
 */
package com.welnoria.app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.welnoria.app.R;
import com.welnoria.app.main.Constant;
import com.welnoria.app.model.Exp;

public class CstToast extends Toast{
	
	/** 水平排列，图片在左，文本在右，下方带文本 */
	public final static int TYPE_TOW_ROW_IMG_STR_STR = 1;
	
	/** 水平排列，图片在左，文本在右 */
	public final static int TYPE_ONE_ROW_IMG_STR		 = 2;
	
	/** 水平排列-只有文字 */
	public final static int TYPE_ONE_ROW_STR 				 = 3;
	
	/** 水平排列-只有图片 */
	public final static int TYPE_ONE_ROW_IMG				 = 4;
	
	/** 垂直排列-文本在下，图片上 */
	public final static int TYPE_TWO_ROW_IMG_STR			 = 5;
	
	/** 无法获取资源图片时候，设置图片资源ID为-1 */
	public final static int NO_IMG									 = -1;
	
	/**
	 * Root view handed to the Toast; the four fields below are its children, kept so the content
	 * setters can restyle them on every call.
	 */
	private View view;
	private ImageView toastImg;
	private TextView toastText;
	private TextView toastTextBImg;
	private RelativeLayout firstRow;
	
	public CstToast(Context context) {
		super(context);
		setGravity(Gravity.CENTER, 0, 0);
		setDuration(Toast.LENGTH_SHORT);
		LayoutInflater mInflater=LayoutInflater.from(context);
		// The inflater itself is never used; it only gates whether the code-built view is created
		// and attached.
		if(mInflater!=null){
			view = creatView(context);
			super.setView(view);
		}
	}
	/**
	 * 创建自定义Toast View
	 * @param context 当前Activity Context
	 * @return Toast View
	 */
	private View creatView(Context context){
		// Fails fast because every view constructor below needs a non-null context.
		if(context==null){
			throw new RuntimeException("Nullpointexception when creat toast view");
		}
		
		RelativeLayout root=new RelativeLayout(context);
		root.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		root.setGravity(Gravity.CENTER);
		// 15 dp horizontal and 10 dp vertical padding, converted to pixels for the current screen
		// density.
		int padding30dp = convertDIP2PX(context, 15);
		int padding20dp = convertDIP2PX(context, 10);
		root.setPadding(padding30dp, padding20dp, padding30dp, padding20dp);
		
		GradientDrawable drawable=new GradientDrawable();
		int radius=10;
		drawable.setCornerRadius(radius);									//设置四周圆角半径为10
		// ARGB string: alpha 0x90 over black gives a translucent dark background; the corner
		// radius above is in raw pixels.
		drawable.setColor(Color.parseColor("#90000000"));	//设置绘制的颜色
		root.setBackgroundDrawable(drawable);
		
		// Fixed ids 1 to 5 let the RelativeLayout rules refer to siblings, e.g. BELOW id 2
		// (firstRow) and RIGHT_OF id 3 (toastImg).
		root.setId(1);
		
		
		firstRow = new RelativeLayout(context);
		firstRow.setId(2);
		toastImg = new ImageView(context);
		toastImg.setId(3);
		RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsImg.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		toastText = new TextView(context);
		toastText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		toastText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		toastText.setTextColor(Color.WHITE);
		toastText.setId(4);
		RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// These initial rules are replaced later, because setTextAndImgParams and the single-item
		// setters give toastText brand-new params.
		paramsText.addRule(RelativeLayout.ALIGN_TOP, toastImg.getId());
		paramsText.addRule(RelativeLayout.RIGHT_OF, toastImg.getId());
		
		firstRow.addView(toastImg, paramsImg);
		firstRow.addView(toastText, paramsText);
		root.addView(firstRow);
		
		
		toastTextBImg = new TextView(context);
		toastTextBImg.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		toastTextBImg.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		toastTextBImg.setTextColor(Color.WHITE);
		toastTextBImg.setId(5);
		RelativeLayout.LayoutParams paramsTextBImg = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsTextBImg.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Unlike the first row, these params are never replaced, so the BELOW rule stays in force
		// for every content type.
		paramsTextBImg.addRule(RelativeLayout.BELOW, firstRow.getId());
		// Raw pixels: 10 px under the first row; setTextAndImgParams keeps that gap.
		paramsTextBImg.setMargins(0, 10, 0, 0);
		
		root.addView(toastTextBImg, paramsTextBImg);
		
		/** 确保Toast text view 不会超出屏幕宽度的2/3,如果不设置的话，在当文本内容较多时，会自适应超出导致在其他设备上显示不完全 */
		int screenW = Constant.SCREEN_WIDTH;
		// Example: a screen width of 1080 px gives a cap of 720 px; an unset width of 0 falls back
		// to 300 px below.
		screenW = screenW*2/3;  // 占2/3
		if(screenW==0){
			screenW=300;
		}
		toastText.setMaxWidth(screenW);
		toastTextBImg.setMaxWidth(screenW);
		return root;
	}
	
	/**
	 * Dispatches on a TYPE_ constant; any other value does nothing and shows nothing, while every
	 * matched case ends up calling show().
	 */
	public void setContent(int contentType, int imgRes, String toastTextStr, String toastBelowImgStr){
		switch (contentType) {
		case TYPE_TOW_ROW_IMG_STR_STR:			setHorizontalContent(imgRes, toastTextStr, toastBelowImgStr); break;
		case TYPE_ONE_ROW_IMG_STR:					setHorizontalContent(imgRes, toastTextStr); break;
		case TYPE_ONE_ROW_STR:							setHorizontalContent(toastTextStr); break;
		case TYPE_ONE_ROW_IMG:							setHorizontalContent(imgRes); break;
		case TYPE_TWO_ROW_IMG_STR:
			setWidgetVisible(View.VISIBLE, View.GONE, View.VISIBLE); setVerticalContent(imgRes, toastBelowImgStr); break;
		default:
			break;
		}
	}
	
	/**
	 * Same dispatch as the resource-id version; the Drawable setters skip setting the image when
	 * the drawable is null, so the previous image stays.
	 */
	public void setContent(int contentType, Drawable imgRes, String toastTextStr, String toastBelowImgStr){
		switch (contentType) {
		case TYPE_TOW_ROW_IMG_STR_STR:			setHorizontalContent(imgRes, toastTextStr, toastBelowImgStr); break;
		case TYPE_ONE_ROW_IMG_STR:					setHorizontalContent(imgRes, toastTextStr); break;
		case TYPE_ONE_ROW_STR:							setHorizontalContent(toastTextStr); break;
		case TYPE_ONE_ROW_IMG:							setHorizontalContent(imgRes); break;
		case TYPE_TWO_ROW_IMG_STR:
			setWidgetVisible(View.VISIBLE, View.GONE, View.VISIBLE); setVerticalContent(imgRes, toastBelowImgStr); break;
		default:
			break;
		}
	}
	
	/**
	 * 设置整体水平排列，三个部分都显示
	 * @param imgRes 	图片资源id
	 * @param toastTextStr 	Toast文本内容
	 * @param toastBelowImgStr 	下面文本内容
	 */
	public void setHorizontalContent(int imgRes, String toastTextStr, String toastBelowImgStr){
		// Visibility is set first, then content, then layout, because setTextAndImgParams measures
		// the views it positions.
		setWidgetVisible(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		if(toastImg!=null){
			toastImg.setImageResource(imgRes);
		}
		setText(toastText, toastTextStr);
		setText(toastTextBImg, toastBelowImgStr);
		// The 10 is the pixel gap between the image and the text to its right.
		setTextAndImgParams(10,true);
		super.show(); 
	}
	
	public void setHorizontalContent(Drawable drawable, String toastTextStr, String toastBelowImgStr){
		setWidgetVisible(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		if(toastImg!=null && drawable!=null){
			toastImg.setImageDrawable(drawable);
		}
		setText(toastText, toastTextStr);
		setText(toastTextBImg, toastBelowImgStr);
		setTextAndImgParams(10,true);
		super.show(); 
	}
	
	public void setHorizontalContent(int imgRes, String toastTextStr){
		setWidgetVisible(View.VISIBLE, View.VISIBLE, View.GONE);
		if(toastImg!=null){
			toastImg.setImageResource(imgRes);
		}
		setText(toastText, toastTextStr);
		setTextAndImgParams(10,false);
		super.show(); 
	}
	
	public void setHorizontalContent(Drawable drawable, String toastTextStr){
		setWidgetVisible(View.VISIBLE, View.VISIBLE, View.GONE);
		if(toastImg!=null && drawable!=null){
			toastImg.setImageDrawable(drawable);
		}
		setText(toastText, toastTextStr);
		setTextAndImgParams(10,false);
		super.show(); 
	}
	
	/**
	 * Text only: the image is hidden and the text is centred in the first row with zero margins.
	 */
	public void setHorizontalContent(String toastTextStr){
		setWidgetVisible(View.GONE, View.VISIBLE, View.GONE);
		setText(toastText, toastTextStr);
		setToastTextLayoutParams(0,0,0,0,RelativeLayout.CENTER_IN_PARENT);
		super.show(); 
	}
	
	/**
	 * Image only: the text views are hidden and the image is centred with zero margins.
	 */
	public void setHorizontalContent(int imgRes){
		setWidgetVisible(View.VISIBLE, View.GONE, View.GONE);
		if(toastImg!=null){
			toastImg.setImageResource(imgRes);
		}
		setToastImgLayoutParams(0,0,0,0,RelativeLayout.CENTER_IN_PARENT);
		super.show(); 
	}
	
	public void setHorizontalContent(Drawable drawable){
		setWidgetVisible(View.VISIBLE, View.GONE, View.GONE);
		if(toastImg!=null && drawable!=null){
			toastImg.setImageDrawable(drawable);
		}
		setToastImgLayoutParams(0,0,0,0,RelativeLayout.CENTER_IN_PARENT);
		super.show(); 
	}
	
	public void setVerticalContent(int imgRes, String toastBelowImgStr){
		setWidgetVisible(View.VISIBLE, View.GONE, View.VISIBLE);
		setText(toastTextBImg, toastBelowImgStr);
		if(toastImg!=null){
			toastImg.setImageResource(imgRes);
		}
		// The 10 px bottom margin spaces the image from the lower text, which sits below the first
		// row through its BELOW rule.
		setToastImgLayoutParams(0,0,0,10,RelativeLayout.CENTER_IN_PARENT);
		// Centring the first row horizontally stacks the image above the centred lower text;
		// horizontal layouts reset this to ALIGN_LEFT.
		setFirstRowLayoutParams(RelativeLayout.CENTER_HORIZONTAL);
		super.show(); 
	}
	
	public void setVerticalContent(Drawable drawable, String toastBelowImgStr){
		setWidgetVisible(View.VISIBLE, View.GONE, View.VISIBLE);
		setText(toastTextBImg, toastBelowImgStr);
		if(toastImg!=null && drawable!=null){
			toastImg.setImageDrawable(drawable);
		}
		setToastImgLayoutParams(0,0,0,10,RelativeLayout.CENTER_IN_PARENT);
		setFirstRowLayoutParams(RelativeLayout.CENTER_HORIZONTAL);
		super.show(); 
	}
	
	/**
	 * Vertically centres the shorter of text and image against the taller one by splitting the
	 * height difference into equal top and bottom margins. The text is pushed right by a left
	 * margin equal to the image width plus textLeftMargin, since its params no longer carry
	 * RIGHT_OF.
	 */
	private void setTextAndImgParams(int textLeftMargin,boolean isTwoRow){
		int h1 = getViewWidthOrHeight(toastText,false);
		int h2 = getViewWidthOrHeight(toastImg,false);
		int w = getViewWidthOrHeight(toastImg,true);
		int y = 0;
		// Example: text height 40 and image height 60 give h1 <= h2, so the text gets 10 px above
		// and below, and with a 48 px wide image its left margin is 58 px.
		if(h1 <= h2){
			y = h2;
			setToastTextLayoutParams(w+textLeftMargin, (h2-h1)/2,0,(h2-h1)/2, RelativeLayout.ALIGN_RIGHT);
			setToastImgLayoutParams(0, 0, 0, 0, RelativeLayout.ALIGN_LEFT);
		}else{
			y = h1;
			setToastTextLayoutParams(w+textLeftMargin, 0,0,0, RelativeLayout.ALIGN_RIGHT);
			// Taller text: the image gets the margins instead, e.g. heights 80 and 50 give 15 px
			// above and below the image.
			setToastImgLayoutParams(0, (h1-h2)/2,0,(h1-h2)/2, RelativeLayout.ALIGN_LEFT);
		}
		if(isTwoRow){
			if(toastTextBImg!=null){
				LayoutParams blp = (RelativeLayout.LayoutParams) toastTextBImg.getLayoutParams();
				if(blp!=null){
					// Puts the lower text 10 px under the first row.
					blp.setMargins(0, 10, 0, 0);
					toastTextBImg.setLayoutParams(blp);
				}
			}
		}
		// Resets the row alignment, undoing the CENTER_HORIZONTAL set by the vertical layouts when
		// one instance is reused.
		setFirstRowLayoutParams(RelativeLayout.ALIGN_LEFT);
	}
	
	private void setToastTextLayoutParams(int l,int t,int r,int b,int verb){
		if(toastText!=null){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(l, t, r, b);
			params.addRule(verb);
			toastText.setLayoutParams(params);
		}
	}
	
	private void setToastImgLayoutParams(int l,int t,int r,int b,int verb){
		if(toastImg!=null){
			RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			paramsImg.addRule(verb);
			paramsImg.setMargins(l, t, r, b);
			toastImg.setLayoutParams(paramsImg);
		}
	}
	
	private void setFirstRowLayoutParams(int verb){
		if(firstRow!=null){
			RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			paramsImg.addRule(verb);
			firstRow.setLayoutParams(paramsImg);
		}
	}
	
	/**
	 * Argument order is image, text, lower text, while the calls inside go in a different order,
	 * so check the order at each call site.
	 */
	private void setWidgetVisible(int toastImgVisible, int toastTextVisible, int toastBelowImgVisible){
		setVisible(toastText, toastTextVisible);
		setVisible(toastImg, toastImgVisible);
		setVisible(toastTextBImg, toastBelowImgVisible);
	}
	
	private void setVisible(View v,int visible){
		if(v!=null){
			v.setVisibility(visible);
		}
	}
	
	/**
	 * A null string leaves the old text in place; otherwise the view is forced visible before the
	 * text is set.
	 */
	private void setText(TextView t,String s){
		if(t!=null && s!=null){
			t.setVisibility(View.VISIBLE);
			t.setText(s);
		}
	}
	
	/**
	 * Measures with UNSPECIFIED specs so the view reports its natural size before layout; a null
	 * view yields 0.
	 */
	private int getViewWidthOrHeight(View v,boolean isWidth){
		int param = 0;
		if(v!=null){
			int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);   
			int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED); 
			v.measure(w, h);
			if(isWidth){
				param = v.getMeasuredWidth();
			}else{
				param = v.getMeasuredHeight();
			}
		}
		return param;
	}
	
	private int convertDIP2PX(Context context, float dip){
		float density = context.getResources().getDisplayMetrics().density;
		// Rounds half away from zero: with density 1.5, 15 dp gives 22.5 + 0.5 = 23 px, and -15 dp
		// gives -23 px.
		return (int)(dip * density + 0.5f * (dip >= 0 ? 1 : -1));
	}
	
	/**
	 * Shown with a plain Toast rather than a CstToast, so none of the instance layout logic
	 * applies. A contentColor of 0 or a headId of 0 keeps the layout's own color or image, and a
	 * null exp hides the points line.
	 */
	public static void showIntegralToast(Context context, String content, int contentColor, Exp exp, int headId){
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_exp_layout, null);
		TextView tvContent = (TextView) view.findViewById(R.id.toast_content);
		ImageView ivHead = (ImageView) view.findViewById(R.id.toast_head);
		TextView tvIntegral = (TextView) view.findViewById(R.id.toast_integral);
		if( contentColor!=0 ){
			tvContent.setTextColor(contentColor);
		}
		if( content!=null ){
			tvContent.setText(content);
		}
		if ( exp!=null ) {
			// The points line shows the value from exp.getChangeGold() after a fixed prefix.
			tvIntegral.setText("积分 +" + exp.getChangeGold());
		} else {
			tvIntegral.setVisibility(View.GONE);
			// Without the points line only the content text remains; setTextSize(float) uses sp
			// units.
			tvContent.setTextSize(15);
		}
		if( headId!=0 ){
			ivHead.setImageResource(headId);
		}
		Toast toast = new Toast(context);
		// Anchored to the top of the screen, 30 px down, and kept for the long duration, unlike
		// the centred short toasts above.
		toast.setGravity(Gravity.TOP, 0, 30);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.show();
	}
	
	/**
	 * Success with points uses the points icon; success without points uses the normal icon;
	 * failure shows red text, the normal icon and no points line.
	 */
	public static void showIntegralToast(Context context, Exp exp, boolean isSuccess){
		if( isSuccess ){
			if( exp== null ){
				showIntegralToast(context, "发表成功", 0, null, R.drawable.img_tips_normal);
			}else{
				showIntegralToast(context, "发表成功", 0, exp, R.drawable.img_tips_integral);
			}
		}else{
			showIntegralToast(context, "发表失败", Color.RED, null, R.drawable.img_tips_normal);
		}
	}
}
