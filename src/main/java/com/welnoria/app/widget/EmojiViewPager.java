package com.welnoria.app.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pager of emoji packages. It sits inside the post editor's pager, so it keeps horizontal drags
 * for itself like CstViewPager.
 */
public class EmojiViewPager extends CstViewPager {

	public EmojiViewPager(Context context) {
		super(context);
	}

	public EmojiViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
