/*
 * Builds the whole bar in code on a RelativeLayout: a left LinearLayout with an icon and text, a
 * centred TextView, a right FrameLayout with its icon and text stacked, an image left of the right
 * button, and a small red dot near the left button. All buttons start hidden through the set*
 * calls at the end of the constructor. Each later set* call goes through show, which decides each
 * part's visibility from whether an icon or text was given and sets the click listener and
 * clickability together.
 */
package com.welnoria.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.app.R;

/**
 * Version B's title bar (base.BaseActivity puts one above every screen): a button on the left, a
 * title in the centre and two buttons on the right, "right" at the edge and "right first" beside
 * it. Each set* call shows the icon and the text it is given (null hides that part) and sets the
 * click listener of the whole button. The right button's icon and text share one FrameLayout.
 */
public class CstTopBanner extends RelativeLayout {

	private final LinearLayout left;
	private final ImageView leftImage;
	private final TextView leftText;
	private final View leftRedDot;
	private final TextView centreText;
	private final FrameLayout right;
	private final ImageView rightImage;
	private final TextView rightText;
	private final ImageView rightFirstImage;

	public CstTopBanner(Context context) {
		this(context, null);
	}

	public CstTopBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(getResources().getColor(R.color.app_mian));
		int pad = dp(10);

		left = new LinearLayout(context);
		// The id lets other children be placed relative to this one.
		left.setId(R.id.left);
		left.setGravity(Gravity.CENTER_VERTICAL);
		left.setPadding(pad, 0, pad, 0);
		leftImage = new ImageView(context);
		leftText = text(context, 15);
		left.addView(leftImage);
		left.addView(leftText);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_LEFT);
		addView(left, lp);
		leftRedDot = new View(context);
		leftRedDot.setBackgroundColor(getResources().getColor(R.color.app_red));
		// Hidden but kept in the layout; callers reveal it through getLeftRedDot.
		leftRedDot.setVisibility(INVISIBLE);
		lp = new LayoutParams(dp(6), dp(6));
		lp.addRule(ALIGN_PARENT_TOP);
		lp.topMargin = dp(10);
		// A fixed spot over the left button's icon area, not tied to the left button's actual
		// size.
		lp.leftMargin = dp(30);
		addView(leftRedDot, lp);

		centreText = text(context, 18);
		centreText.setSingleLine(true);
		centreText.setGravity(Gravity.CENTER);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(CENTER_IN_PARENT);
		addView(centreText, lp);

		right = new FrameLayout(context);
		// Needed by rightFirstImage's LEFT_OF rule below.
		right.setId(R.id.right);
		right.setPadding(pad, 0, pad, 0);
		rightImage = new ImageView(context);
		right.addView(rightImage, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		rightText = text(context, 15);
		right.addView(rightText, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_RIGHT);
		addView(right, lp);

		rightFirstImage = new ImageView(context);
		rightFirstImage.setPadding(pad, 0, pad, 0);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(LEFT_OF, R.id.right);
		addView(rightFirstImage, lp);

		// With all-null arguments every button becomes GONE and not clickable until a caller sets
		// it.
		setLeft(null, null, null);
		setCentre(null, null, null);
		setRight(null, null, null);
		setRightFirst(null, null, null);
	}

	private TextView text(Context context, int sp) {
		TextView t = new TextView(context);
		t.setTextColor(Color.WHITE);
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		t.setGravity(Gravity.CENTER_VERTICAL);
		return t;
	}

	private int dp(int dp) {
		// Truncates to whole pixels: 10 dp at density 2.75 is 27.5, which becomes 27.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	private static void show(View button, ImageView image, Integer icon, TextView text, String title,
			View.OnClickListener l) {
		if (image != null) {
			image.setVisibility(icon != null ? VISIBLE : GONE);
			if (icon != null) {
				image.setImageResource(icon);
			}
		}
		if (text != null) {
			text.setVisibility(title != null ? VISIBLE : GONE);
			text.setText(title);
		}
		// A button shows when it has either an icon or text, even if the view meant for that part
		// is null.
		boolean shown = icon != null || title != null;
		button.setVisibility(shown ? VISIBLE : GONE);
		button.setOnClickListener(l);
		// View.setOnClickListener makes a view clickable even when given null, so clickability is
		// set again here to follow the listener.
		button.setClickable(l != null);
	}

	public void setLeft(Integer icon, String text, View.OnClickListener l) {
		show(left, leftImage, icon, leftText, text, l);
	}

	/** The title, with an icon after it when one is given (e.g. a filter's arrow). */
	public void setCentre(Integer icon, String text, View.OnClickListener l) {
		// The icon sits to the right of the title as a compound drawable; 0 removes any earlier
		// one.
		centreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon != null ? icon : 0, 0);
		// With only an icon, the text becomes "" so the TextView still shows and carries the
		// drawable; with neither, it is null and the title hides.
		show(centreText, null, icon, centreText, text != null ? text : (icon != null ? "" : null), l);
	}

	public void setRight(Integer icon, String text, View.OnClickListener l) {
		show(right, rightImage, icon, rightText, text, l);
	}

	public void setRightFirst(Integer icon, String text, View.OnClickListener l) {
		// No text view is passed, so the text here only affects whether the image is shown.
		show(rightFirstImage, rightFirstImage, icon, null, text, l);
	}

	public void setBackColor(int color) {
		setBackgroundColor(color);
	}

	public View getLeftRedDot() {
		return leftRedDot;
	}

	public ImageView getRightImage() {
		return rightImage;
	}

	public TextView getRightText() {
		return rightText;
	}
}
