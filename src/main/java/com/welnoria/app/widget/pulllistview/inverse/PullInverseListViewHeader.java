/*
 * Builds the header of a pull-to-refresh list: an inflated content layout is added at zero height
 * and grows as the list calls setVisibleHeight during a drag. Bottom gravity keeps the lower part
 * of the content visible while the height is small. setStatus moves between the normal, ready,
 * refreshing and init states, swapping the hint text and the progress view. It compares the new
 * state with the stored one before saving it, so some text changes depend on the state being left.
 */
package com.welnoria.app.widget.pulllistview.inverse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.widget.FootballProgressLayout;

/**
 *
 * PullInverseListViewHeader
 *
 * 下拉刷新 ListView 中的 Header
 *
 *
 *
 */
@SuppressLint("NewApi")
public class PullInverseListViewHeader extends LinearLayout {

    public final static int STATUS_NORMAL = 0;
    public final static int STATUS_READY = 1;
    public final static int STATUS_REFRESHING = 2;
    public final static int STATUS_INIT = 3;

    private final int BABY_STATE1 = 1;
    private final int BABY_STATE2 = 2;
    private final int BABY_STATE3 = 3;

    private LinearLayout layout; // 下拉刷新布局
    private int status; // 刷新状态
    private TextView refreshTime; // 刷新时间
    private ImageView baby;
    private FrameLayout progressBar;
    private TextView hintText;

    public PullInverseListViewHeader(Context context) {
        super(context);
        onCreateView(context);
    }

    public PullInverseListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreateView(context);
    }

    public PullInverseListViewHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onCreateView(context);
    }

    private void onCreateView(Context context) {
        // Because status starts as STATUS_NORMAL, a first call of setStatus(STATUS_NORMAL) returns
        // at once and changes no view.
        status = STATUS_NORMAL;
        // 设置布局的参数
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);

        // 加载父视图
        layout = (LinearLayout) LayoutInflater.from(context).inflate(com.welnoria.app.R.layout.pull_listview_header,
                null);
        // Zero height keeps the header hidden until setVisibleHeight gives it room.
        addView(layout, lp);
        setGravity(Gravity.BOTTOM);

        // 获得控件对象
        baby = (ImageView) findViewById(com.welnoria.app.R.id.pull_listview_header_baby);
        refreshTime = (TextView) findViewById(com.welnoria.app.R.id.pull_listview_header_time); // 刷新时间
        hintText = (TextView) findViewById(com.welnoria.app.R.id.pull_listview_header_hint_textview); // 刷新提示文本
        progressBar = (FrameLayout) findViewById(com.welnoria.app.R.id.app_progressbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    // 设置状态
    public void setStatus(int mStatus) {
        // Repeating the current state is ignored, so drag code can call this on every move without
        // resetting the views.
        if (status == mStatus) {
            return;
        }
        // The progress view is set before the switch, and setRight may set it again for the chosen
        // state.
        if (mStatus == PullInverseListViewHeader.STATUS_REFRESHING) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }

        switch (mStatus) {
			case STATUS_NORMAL: // 普通状态
                setVisibility(View.VISIBLE);
			    // Only a change from READY or REFRESHING updates the text. Leaving INIT just makes
			    // the header visible with the old text.
			    if (STATUS_READY == status) {
			        hintText.setText("下拉刷新");
			    } else if (STATUS_REFRESHING == status) {
			        setRight("下拉刷新", true, 1);
			    }
			    break;
			case STATUS_READY: // 松开刷新
                setVisibility(View.VISIBLE);
			    if (STATUS_READY != status) {
			        setRight("松手后刷新", true, 2);
			    }
			    break;
			case STATUS_REFRESHING: // 正在刷新
                setVisibility(View.VISIBLE);
			    setRight("正在刷新", false, 3);
			    break;
			case STATUS_INIT: // 初始化
			    // No break here, so control falls into default, which only breaks. The header is
			    // hidden and its layout is collapsed to zero height.
			    setVisibility(View.GONE);
			    setVisibleHeight(0);
			default:
			    break;
        }
        // Stored only after the switch, so the branches above can read the state being left.
        status = mStatus;

    }

    private void setRight(String s, final boolean isPop, int babyState1) {
    	// If the text is null or empty, or any view is missing, the whole call does nothing.
    	if (hintText != null && !TextUtils.isEmpty(s) && progressBar != null  && baby != null) {
            hintText.setText(s);
            if(isPop){
            	hintText.setVisibility(View.VISIBLE);
            	progressBar.setVisibility(View.INVISIBLE);
            }else{
	            hintText.setVisibility(View.GONE);
	            progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    // 设置下拉刷新布局的可见高度
    public void setVisibleHeight(int height) {
        // Negative drag distances clamp to zero; for example, -15 becomes 0.
        if (height < 0)
            height = 0;
        LayoutParams lp = (LayoutParams) layout.getLayoutParams();
        lp.height = height;
        layout.setLayoutParams(lp);
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the height measured in the last layout pass, so just after setVisibleHeight(80) it
     * can still report the old value until layout runs again.
     */
    public int getVisibleHeight() {
        return layout.getHeight();
    }

    public LinearLayout getLayout() {
        return layout;
    }

    /**
     * setVisibleHeight and getVisibleHeight act on whichever layout is assigned here, even if it
     * is not the one attached to this header.
     */
    public void setLayout(LinearLayout layout) {
        this.layout = layout;
    }

    public TextView getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(TextView headerViewTime) {
        this.refreshTime = headerViewTime;
    }

    public ImageView getBaby() {
        return baby;
    }

    public void setBaby(ImageView baby) {
        this.baby = baby;
    }

    public FrameLayout getProgressBar() {
        return progressBar;
    }

    /**
     * Replaces only the reference, so setStatus then toggles this new view while the inflated
     * progress view stays in the tree.
     */
    public void setProgressBar(FootballProgressLayout progressBar) {
        this.progressBar = progressBar;
    }

    public TextView getHintText() {
        return hintText;
    }

    public void setHintText(TextView hintText) {
        this.hintText = hintText;
    }

}
