/*
 * Compound view that inflates a support and oppose layout into itself and hands out its two
 * buttons so callers can attach handlers. slideview moves a view sideways with an overshoot
 * animation. When the animation ends, it lays the view out again at its final place, because a
 * TranslateAnimation only draws the view shifted and leaves its real bounds unchanged. Before endX
 * is added, the final left edge is clamped against the right edge of the green line.
 */
package com.welnoria.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.app.R;

public class PKView extends RelativeLayout {

	private View pkView;
	private TextView support,oppose;
	private TextView supportNum,opposeNum;
	private Context mcontext;
	private String standPointId;
	private int supportNums = 0;
	private int opposeNums = 0;
	private FrameLayout pkLine;
	private ImageView pkGreenLine;
	
	public PKView(Context context) {
		super(context);
		init(context);
	}
	
	public PKView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PKView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}


	private void init(Context context){
		this.mcontext = context;
		// Inflated with a null root, so layout params from the XML root are not applied; addView
		// below gives it default ones.
		pkView = LayoutInflater.from(context).inflate(R.layout.pkview, null);
		
		support = (TextView) pkView.findViewById(R.id.bth_support);
		oppose = (TextView) pkView.findViewById(R.id.bth_oppose);
		supportNum = (TextView) pkView.findViewById(R.id.support_num);
		opposeNum = (TextView) pkView.findViewById(R.id.oppose_num);
		pkLine = (FrameLayout) pkView.findViewById(R.id.pk_line);
		pkGreenLine = (ImageView) pkView.findViewById(R.id.pk_green_line);
		this.addView(pkView);
		
	}
	
	public void setStandPointId(String standPointId){
		this.standPointId = standPointId;
	}
	
	
	public TextView getSupportView(){
		return support != null ? support : null;
	}
	
	public TextView getOpposeView(){
		return oppose != null ? oppose : null;
	}
	
	public void setSupportNums(int nums){
		this.supportNums = nums;
	}
	
	public void setOpposeNums(int nums){
		this.opposeNums = nums;
	}
	
	public void slideview(final View view,final float startX, final float endX) {

        // Offsets are relative to the view's current position: from startX to endX pixels along x,
        // with no vertical movement.
        TranslateAnimation anim = new TranslateAnimation(startX, endX, 0, 0);

        anim.setInterpolator(new OvershootInterpolator());
        anim.setDuration(1000);
        // Waits 100 ms before starting, then runs for 1000 ms; the overshoot interpolator goes
        // slightly past endX and settles back.
        anim.setStartOffset(100);
        anim.setAnimationListener(new Animation.AnimationListener() {
        	
        	
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                int width = view.getWidth();
                int height = view.getHeight();
                
                int x = view.getLeft();
                int y = view.getTop();
                
                // Left edge at which the view's right edge would line up with the green line's
                // right edge; for example, with the green line's right at 600 and a view width of
                // 100, maxLeft is 500, so a view at left 520 is pulled back to 500 and an endX of
                // 40 then gives 540.
                int maxLeft = pkGreenLine.getRight() - width;
                
                Log.v("ly", "pkGreenLineX :" + maxLeft);
                
                
                int newX = x;
                Log.v("ly", "viewLeft :" + x);
                if(x >= maxLeft){
                	newX = maxLeft;
                }
               newX += (int)endX;
                // The animation is cleared before the move so the translated drawing does not
                // stack on top of the new position.
                view.clearAnimation();
                // Sets the bounds directly; a later layout pass by the parent can put the view
                // back where its layout params place it.
                view.layout(newX, y, newX + width, y + height);
               
            }
        });
        view.startAnimation(anim);
    }
}
