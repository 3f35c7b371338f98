/*
 * Builds a toast whose view is made in code: a rounded translucent box holding a first row, with
 * an image and a text side by side, plus a second text placed under that row. Callers choose a
 * layout either by type constant through setContent or by calling a setHorizontalContent or
 * setVerticalContent overload directly. Each of these sets which of the three children show, fills
 * them, rewrites their layout params and then shows the toast itself. The toast is centered on
 * screen with the short duration.
 */
package com.welnoria.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welnoria.app.main.Constant;

/*****************************************************
 * 描 述：自定义吐司 提供2行吐司 1行吐司 和 只能图片的 吐司 可调用set隐藏显示的view
 *
 *****************************************************/
public class CstToast extends Toast {

	public static final int NO_IMG = -1;
	// 显示 2行两列的都显示出来 上面图片第一列和第二列 下面是文本
	public static final int TYPE_TOW_ROW_IMG_STR_STR = 1;
	// 一行 左边是图片 第二列是 文本
	public static final int TYPE_ONE_ROW_IMG_STR = 2;
	// 一行 显示 文本
	public static final int TYPE_ONE_ROW_STR = 3;
	// 一行 显示 图片
	public static final int TYPE_ONE_ROW_IMG = 4;
	// 上面是图片 下面是文本
	public static final int TYPE_TWO_ROW_IMG_STR = 5;

	private View view;
	private RelativeLayout firstRow;
	private ImageView toastImg;
	private TextView toastText;
	private TextView toastTextBImg;

	public CstToast(Context context) {
		super(context);
		// Gravity offsets of zero put the toast in the exact center of the screen.
		this.setGravity(Gravity.CENTER, 0, 0);
		this.setDuration(Toast.LENGTH_SHORT);
		LayoutInflater inflater = LayoutInflater.from(context);
		if (inflater != null) {
			// The built view replaces the default toast view.
			this.view = creatView(context);
			setView(view);
		}
	}

	private View creatView(Context context) {
		if (context == null) {
			// A null context fails here, before any view is constructed.
			throw new RuntimeException(
					"Nullpointexception when creat toast view");
		}
		// 创建根View
		RelativeLayout view = new RelativeLayout(context);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		view.setGravity(Gravity.CENTER);
		// Padding is given in dip and converted, so 15 by 10 dip becomes 30 by 20 px at density 2.
		int paddingH = convertDIP2PX(context, 15);
		int paddingV = convertDIP2PX(context, 10);
		view.setPadding(paddingH, paddingV, paddingH, paddingV);

		GradientDrawable drawable = new GradientDrawable();
		// 设置圆角的度数
		drawable.setCornerRadius(10);
		// 设置背景颜色
		drawable.setColor(Color.parseColor("#90000000"));
		view.setBackgroundDrawable(drawable);

		// Ids are set by hand because RelativeLayout rules such as RIGHT_OF and BELOW anchor on a
		// sibling's id. They only need to differ within this view.
		view.setId(1);
		// 水平或者垂直排列的容器
		firstRow = new RelativeLayout(context);
		firstRow.setId(2);
		// 水平或者垂直排列的图片
		toastImg = new ImageView(context);
		toastImg.setId(3);
		RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		paramsImg.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		// 水平或者垂直排列的文字
		toastText = new TextView(context);
		toastText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		toastText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		toastText.setTextColor(Color.WHITE);
		toastText.setId(4);
		RelativeLayout.LayoutParams paramsTxt = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// These first rules place the text to the right of the image. setTextAndImgParams and
		// setToastTextLayoutParams later replace them with fresh params.
		paramsTxt.addRule(RelativeLayout.ALIGN_TOP, toastImg.getId());
		paramsTxt.addRule(RelativeLayout.RIGHT_OF, toastImg.getId());

		firstRow.addView(toastImg, paramsImg);
		firstRow.addView(toastText, paramsTxt);
		view.addView(firstRow);

		// 图片下的文字
		toastTextBImg = new TextView(context);
		toastTextBImg.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		toastTextBImg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		toastTextBImg.setTextColor(Color.WHITE);
		toastTextBImg.setId(5);
		RelativeLayout.LayoutParams belowParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		belowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The lower text sits 10 px under the first row; setTextAndImgParams keeps that gap.
		belowParams.addRule(RelativeLayout.BELOW, firstRow.getId());
		belowParams.setMargins(0, 10, 0, 0);

		view.addView(toastTextBImg, belowParams);

		// 最大宽度
		int wMax = Constant.SCREEN_WIDTH * 2 / 3;
		if(wMax == 0){
			wMax = 300;
		}
		toastText.setMaxWidth(wMax);
		toastTextBImg.setMaxWidth(wMax);

		return view;
	}

	public void setContent(int type, int imgId, String topText,
			String belowString) {
		// Each type uses only the arguments it needs: the one-row text type ignores the image and
		// the lower string, and the one-row image type ignores both strings. An unknown type
		// changes nothing and shows nothing.
		switch (type) {
		case TYPE_TOW_ROW_IMG_STR_STR:
			setHorizontalContent(imgId, topText, belowString);
			break;
		case TYPE_ONE_ROW_IMG_STR:
			setHorizontalContent(imgId, topText);
			break;
		case TYPE_ONE_ROW_STR:
			setHorizontalContent(topText);
			break;
		case TYPE_ONE_ROW_IMG:
			setHorizontalContent(imgId);
			break;
		case TYPE_TWO_ROW_IMG_STR:
			// setVerticalContent repeats this visibility call, so both steps give the same state.
			setWidgetVisible(View.VISIBLE, View.GONE, View.VISIBLE);
			setVerticalContent(imgId, belowString);
			break;
		default:
			break;
		}
	}

	/**
	 * Same dispatch as the resource-id version, but for a Drawable. The Drawable overloads skip a
	 * null image, so the image view keeps whatever it showed before.
	 */
	public void setContent(int type, Drawable imgId, String topText,
			String belowString) {
		switch (type) {
		case TYPE_TOW_ROW_IMG_STR_STR:
			setHorizontalContent(imgId, topText, belowString);
			break;
		case TYPE_ONE_ROW_IMG_STR:
			setHorizontalContent(imgId, topText);
			break;
		case TYPE_ONE_ROW_STR:
			setHorizontalContent(topText);
			break;
		case TYPE_ONE_ROW_IMG:
			setHorizontalContent(imgId);
			break;
		case TYPE_TWO_ROW_IMG_STR:
			setWidgetVisible(View.VISIBLE, View.GONE, View.VISIBLE);
			setVerticalContent(imgId, belowString);
			break;
		default:
			break;
		}
	}

	public void setHorizontalContent(int imgId, String topText,
			String belowString) {
		// All three children are made visible first. setText then leaves a child unchanged when
		// its string is null.
		setWidgetVisible(View.VISIBLE, View.VISIBLE, View.VISIBLE);

		if (toastImg != null) {
			toastImg.setImageResource(imgId);
		}

		setText(toastText, topText);
		setText(toastTextBImg, belowString);

		// The row is laid out only after the text and image are set, because the spacing comes
		// from their measured sizes.
		setTextAndImgParams(10, true);
		// Every content method ends by showing the toast, so callers do not call show themselves.
		show();
	}

	public void setHorizontalContent(Drawable imgId, String topText,
			String belowString) {
		setWidgetVisible(View.VISIBLE, View.VISIBLE, View.VISIBLE);

		if (toastImg != null && imgId!=null) {
			toastImg.setImageDrawable(imgId);
		}

		setText(toastText, topText);
		setText(toastTextBImg, belowString);

		setTextAndImgParams(10, true);
		show();
	}
	public void setHorizontalContent(int imgId, String topText) {
		setWidgetVisible(View.VISIBLE, View.VISIBLE, View.GONE);

		if (toastImg != null) {
			toastImg.setImageResource(imgId);
		}
		setText(toastText, topText);
		setTextAndImgParams(10, false);
		show();
	}

	public void setHorizontalContent(Drawable imgId, String topText) {
		setWidgetVisible(View.VISIBLE, View.VISIBLE, View.GONE);

		if (toastImg != null && imgId!=null) {
			toastImg.setImageDrawable(imgId);
		}
		setText(toastText, topText);
		setTextAndImgParams(10, false);
		show();
	}
	
	public void setHorizontalContent(String text) {
		setWidgetVisible(View.GONE, View.VISIBLE, View.GONE);
		setText(toastText, text);
		// Only the text is shown, centered in the first row with no margins.
		setToastTextLayoutParams(0, 0, 0, 0, RelativeLayout.CENTER_IN_PARENT);
		show();
	}

	public void setHorizontalContent(int imgId) {
		setWidgetVisible(View.VISIBLE, View.GONE, View.GONE);
		if (toastImg != null) {
			toastImg.setImageResource(imgId);
		}
		// Only the image is shown, centered in the first row.
		setToastImgLayoutParams(0, 0, 0, 0, RelativeLayout.CENTER_IN_PARENT);
		show();
	}

	public void setHorizontalContent(Drawable imgId) {
		setWidgetVisible(View.VISIBLE, View.GONE, View.GONE);
		if (toastImg != null && imgId!=null) {
			toastImg.setImageDrawable(imgId);
		}
		setToastImgLayoutParams(0, 0, 0, 0, RelativeLayout.CENTER_IN_PARENT);
		show();
	}
	public void setVerticalContent(int imgId, String belowString) {
		// 水平方向隐藏
		setWidgetVisible(View.VISIBLE, View.GONE, View.VISIBLE);
		setText(toastTextBImg, belowString);

		if (toastImg != null) {
			toastImg.setImageResource(imgId);
		}
		// The 10 px bottom margin separates the image from the text under the row. Centering the
		// row puts the image above that text.
		setToastImgLayoutParams(0, 0, 0, 10, RelativeLayout.CENTER_IN_PARENT);
		setFirstRowLayoutParams(RelativeLayout.CENTER_HORIZONTAL);
		show();
	}

	public void setVerticalContent( Drawable imgId,  String belowString) {
		// 水平方向隐藏
		setWidgetVisible(View.VISIBLE, View.GONE, View.VISIBLE);
		setText(toastTextBImg, belowString);

		if (toastImg != null && imgId!=null) {
			toastImg.setImageDrawable(imgId);
		}
		setToastImgLayoutParams(0, 0, 0, 10, RelativeLayout.CENTER_IN_PARENT);
		setFirstRowLayoutParams(RelativeLayout.CENTER_HORIZONTAL);
		show();
	}
	
	
	/**
	 * 设置 文本框和imageview的相对布局
	 * 
	 * @param textLeftMargin
	 *            textview左边和imageview之间的间隔
	 * @param hasTextBelowImg
	 *            是否有图片下的文本
	 */
	private void setTextAndImgParams(int textLeftMargin, boolean hasTextBelowImg) {
		// Sizes are measured here, not read from layout, because the toast has not been laid out
		// yet.
		int textH = getViewWidthOrHeight(toastText, false);
		int imgH = getViewWidthOrHeight(toastImg, false);
		int imgW = getViewWidthOrHeight(toastImg, true);

		int firstRowHeight = imgH;
		// The shorter of the two gets equal top and bottom margins so both sit centered in the
		// row. With an image 60 px high and 60 px wide and text 40 px high, the text gets 10 px
		// above and below. Its left margin of 10 + 60 = 70 px puts it just right of the image.
		if (textH <= imgH) {
			firstRowHeight = imgH;
			setToastTextLayoutParams(textLeftMargin + imgW, (imgH - textH) / 2,
					0, (imgH - textH) / 2, RelativeLayout.ALIGN_RIGHT);
			setToastImgLayoutParams(0, 0, 0, 0,
					RelativeLayout.ALIGN_LEFT);
		} else {
			firstRowHeight = textH;
			setToastTextLayoutParams(textLeftMargin + imgW, 0, 0, 0,
					RelativeLayout.ALIGN_RIGHT);
			setToastImgLayoutParams(0, (textH - imgH) / 2, 0,
					(textH - imgH) / 2, RelativeLayout.ALIGN_LEFT);
		}

		// 设置 图片下的文本布局
		if (hasTextBelowImg) {
			if (toastTextBImg != null) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toastTextBImg
						.getLayoutParams();
				if (params != null) {
					// Puts the lower text 10 px under the first row.
					params.setMargins(0, 10, 0, 0);
					toastTextBImg.setLayoutParams(params);
				}
			}
		}
		// The row is put back on the left of the box, replacing any centering a vertical layout
		// set on an earlier call.
		setFirstRowLayoutParams(RelativeLayout.ALIGN_LEFT);
	}

	private void setToastTextLayoutParams(int l, int t, int r, int b, int verb) {
		if (toastText != null) {
			// Fresh params on each call drop the rules from earlier calls, so only the one verb
			// given here applies.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(l, t, r, b);
			// addRule with a single verb sets it as a true flag with no anchor view.
			params.addRule(verb);
			toastText.setLayoutParams(params);
		}
	}

	private void setToastImgLayoutParams(int l, int t, int r, int b, int verb) {
		if (toastImg != null) {
			RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			paramsImg.addRule(verb);
			paramsImg.setMargins(l, t, r, b);
			toastImg.setLayoutParams(paramsImg);
		}

	}

	private void setFirstRowLayoutParams(int verb) {
		if(firstRow!=null){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(verb);
			firstRow.setLayoutParams(params);
		}
	}

	private void setWidgetVisible(int imgV, int textV, int btmTextV) {
		setVisible(toastText, textV);
		setVisible(toastImg, imgV);
		setVisible(toastTextBImg, btmTextV);
	}

	/**
	 * 设置控件是否显示
	 */
	private void setVisible(View view, int visible) {
		if (view != null) {
			view.setVisibility(visible);
		}
	}

	private void setText(TextView textview, String text) {
		// A null string leaves the view as it was, visibility included, so an earlier GONE stays.
		// A non-null string forces the view visible.
		if (textview != null && text != null) {
			textview.setVisibility(View.VISIBLE);
			textview.setText(text);
		}
	}

	/**
	 * 获取view的宽高
	 * 
	 * @param view
	 * @param isWidth
	 *            true 取宽 false 取高
	 * @return 取得的宽高值
	 */
	private int getViewWidthOrHeight(View view, boolean isWidth) {
		if (view != null) {
			// A size of zero with UNSPECIFIED lets the view report its natural size, free of any
			// parent limit. A null view gives 0.
			int myWidthSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int myHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			view.measure(myWidthSpec, myHeightSpec);
			if (isWidth) {
				return view.getMeasuredWidth();
			} else {
				return view.getMeasuredHeight();
			}
		}
		return 0;
	}

	/**
	 * dip转换px
	 */
	private int convertDIP2PX(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds half away from zero. At density 1.5, 15 dip gives 22.5 + 0.5 = 23 px, and -15 dip
		// gives -23 px.
		return (int) (dipValue * scale + 0.5f * (dipValue >= 0 ? 1 : -1));
	}
}
