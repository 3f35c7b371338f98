package com.welnoria.app.view.photos;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可控实现滑动切换viewPager
 */
public class ControlSlipViewPager extends ViewPager {

    /**
     * True from both constructors. False stops swiping between pages.
     */
    private boolean enabled;

    public ControlSlipViewPager(Context context) {
        super(context);
        this.enabled = true;
    }

    public ControlSlipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.enabled = true;

    }

    /**
     * When disabled, touches are not handled. An IllegalArgumentException from the pager is logged
     * and the event is reported as unhandled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.enabled) {
            try {
                return super.onTouchEvent(event);
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * A disabled pager never intercepts, so children get every touch. Any exception here counts as
     * no intercept.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.enabled) {
            try{
            return super.onInterceptTouchEvent(event);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 设置状态
     * @param b 状态
     */
    public void setViewPagerSlidEnabled(boolean b){
        enabled=b;
    }
}
