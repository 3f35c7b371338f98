/*
 * A RelativeLayout that builds its own full-size ViewPager in code, plus a "current / total" page
 * indicator in the bottom-right corner. setAdapter installs the adapter, resets the indicator to 1
 * of getCount(), and passes the stored page click listener to an ImageViewPagerAdapter.
 * setOnPageClickListener does the same for an adapter that is already set, so the two calls work
 * in either order. An inner page change listener updates the current number on each selection and
 * forwards all three pager events to an optional outside listener.
 */
package com.welnoria.app.widget.photopage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.app.R;

public class ImageNaviPagerView extends RelativeLayout{
    private ViewPager viewPager;
    private TextView currentPager,totalPager;
    private ViewPager.OnPageChangeListener listener;
    private PageClickListener pageListener;
    public ImageNaviPagerView(Context context) {
        super(context);
        init();
    }
    public ImageNaviPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public ImageNaviPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch events go to the ViewPager first; because && short-circuits, the layout's own
        // dispatch runs only when the pager consumed the event, and true is returned only if both
        // consumed it.
        boolean b = viewPager.dispatchTouchEvent(ev);
            return (b) && super.dispatchTouchEvent(ev);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
    private void init(){
        viewPager = new ViewPager(getContext());
        LayoutParams vpLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(vpLP);
        // The pager's listener slot is held by the inner listener, so an outside listener given to
        // setOnPageChangeListener is stored and called from there instead of replacing the
        // indicator updates.
        viewPager.setOnPageChangeListener(new COnPageChangeListener());
        this.addView(viewPager);
        // page indicator in the bottom right corner
        View view = LayoutInflater.from(getContext()).inflate(R.layout.indication_image_navi_pager, this, false);
        LayoutParams dlLP = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        dlLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        dlLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Margins are raw pixels: 40 from the right edge and 20 from the bottom.
        dlLP.rightMargin = 40;
        dlLP.bottomMargin = 20;
        view.setLayoutParams(dlLP);
        currentPager = (TextView)view.findViewById(R.id.iinp_indication_num);
        totalPager = (TextView)view.findViewById(R.id.iinp_indication_total);
        // Added after the pager, so the indicator is drawn on top of the pages.
        this.addView(view);
    }
    
    private void selectedDot(int pos){
        // Pager positions start at 0 and the indicator shows them from 1; for example, position 4
        // of a five-page adapter reads "5".
        currentPager.setText(String.valueOf(pos+1));
    }
    
    public void setAdapter(PagerAdapter adapter){
        if (viewPager!=null && adapter!=null) {
            viewPager.setAdapter(adapter);
            if (adapter instanceof ImageViewPagerAdapter && pageListener!=null) {
                ((ImageViewPagerAdapter<String>) adapter).setPagerClickListener(pageListener);
            }
            // A new adapter restarts the indicator at 1, and the total is the adapter's count at
            // this moment.
            currentPager.setText("1");
            totalPager.setText(String.valueOf(adapter.getCount()));
        }
    }
    
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener){
        this.listener = listener;
    }
    
    public void setOnPageClickListener(PageClickListener listener){
        this.pageListener = listener;
        // The pager is created in init, so it exists here; if no adapter is set yet, the listener
        // is only stored and setAdapter hands it over later.
        PagerAdapter adapter  = viewPager.getAdapter();
        if (adapter instanceof ImageViewPagerAdapter && pageListener!=null) {
            ((ImageViewPagerAdapter<String>) adapter).setPagerClickListener(pageListener);
        }
    }
    
    public ViewPager getViewPager(){
        return viewPager;
    }
    
    /**
     * Owns the pager's listener slot: it keeps the indicator in step and relays every event to the
     * outside listener when one is set.
     */
    private class COnPageChangeListener implements ViewPager.OnPageChangeListener
    {

        @Override
        public void onPageScrollStateChanged(int state) {
            if (listener!=null) {
                listener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (listener!=null) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The indicator is updated before the outside listener hears of the selection.
            selectedDot(position);
            if (listener!=null) {
                listener.onPageSelected(position);
            }
        }
        
    }

}
