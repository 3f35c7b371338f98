package com.welnoria.app.widget.pulllistview.inverse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.CstProgressbar;

/**
 * PullListViewFooter
 *
 * 下拉刷新 ListView 中的 Footer
 *
 *
 */
public class PullInverseListViewFooter extends LinearLayout {

    private String TAG = "PullListViewFooter";
    // 加载状态
    public final static int STATUS_NORMAL = 0;      // 普通
    public final static int STATUS_LOADING = 1;     // 加载中
    public final static int STATUS_OVER = 2;        // 加载完毕
    public final static int STATUS_FAILURE = 3;
    public final static int STATUS_READY = 4;

    private LinearLayout layout;                    // 加载布局
    private TextView hintText;                       // 加载提示
    private CstProgressbar progressBar;
    private String errorHint = "点击重新加载";

    private Context context;

    /**
     * Starts at -1, but init always sets STATUS_NORMAL before the constructor returns, so callers
     * never see -1.
     */
    private int status = -1;     // 加载状态


    public PullInverseListViewFooter(Context context) {
        super(context);
        init(context);
    }

    public PullInverseListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
	public PullInverseListViewFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The view is inflated with a null parent, so its XML layout params are dropped and replaced
     * with full width and wrapped height. The id lookups must follow addView because findViewById
     * only searches views already attached here.
     */
    private void init(Context context) {
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.pull_listview_footer, null);
        addView(v);
        v.setLayoutParams (new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        layout = (LinearLayout) findViewById(R.id.pull_listview_footer_content);
        hintText = (TextView) findViewById(R.id.pull_listview_footer_hint_textview);
        progressBar = (CstProgressbar) findViewById(com.welnoria.app.R.id.app_progressbar);
        progressBar.setDefaultHeight(25);
        progressBar.setDefaultText(null);

        // Must run last because setStatus uses layout, hintText and context.
        setStatus(STATUS_NORMAL);
    }

    /**
     * Each branch sets content visibility, hint, progress and background. NORMAL only hides the
     * content and leaves hint and progress as they were. Any value other than 0 to 4 is stored but
     * changes no view.
     */
    public void setStatus(int mStatus) {
        status = mStatus;
        if(mStatus==STATUS_NORMAL){
        	LogUtil.i(TAG, this + " STATUS_NORMAL");
            layout.setVisibility(View.GONE);
            layout.setBackgroundColor(context.getResources().getColor(R.color.full_transparent));   
            return;
        }else if (STATUS_LOADING == mStatus) {
            LogUtil.i(TAG, this +  " STATUS_LOADING");
            layout.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            hintText.setText("正在加载更多");
            layout.setBackgroundColor(context.getResources().getColor(R.color.full_transparent));            
        } else if (STATUS_OVER == mStatus) {
            LogUtil.i(TAG, this + " STATUS_OVER");
            layout.setVisibility(View.GONE);
            hintText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            hintText.setText(">_< 暂时就这么多了哦～");
            layout.setBackgroundColor(context.getResources().getColor(R.color.full_transparent));   
        } else if (STATUS_FAILURE == mStatus) {
            LogUtil.i(TAG, this + " STATUS_FAILURE");
            layout.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // errorHint is read when this runs, so setErrorHint has to be called before
            // setStatus(STATUS_FAILURE) for the new text to show.
            hintText.setText(errorHint);
            layout.setBackgroundColor(context.getResources().getColor(R.color.full_transparent));   
        } else if (STATUS_READY == mStatus) {
            LogUtil.i(TAG, this + " STATUS_READY");
            layout.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            hintText.setText("正在加载更多");
            layout.setBackgroundColor(context.getResources().getColor(R.color.full_transparent));   
        }
    }

    public String getErrorHint() {
		return errorHint;
	}

	public void setErrorHint(String errorHint) {
		this.errorHint = errorHint;
	}

	/**
	 * Changes only content visibility and leaves status as is, so the next setStatus call can undo
	 * it.
	 */
	public void setFooterVisible(boolean b) {
        if (layout != null) {
            if (b) {
                layout.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.GONE);
            }
        }
    }

    public int getStatus() {
        return status;
    }
    
    
    /**
     * Collapses the content to height 0 without changing its visibility. The cast throws
     * ClassCastException unless the content's layout params are LinearLayout params.
     */
    public void hide(){
    	LayoutParams lp = (LayoutParams) layout.getLayoutParams();
        lp.height = 0;
        layout.setLayoutParams(lp);
        
        layout.setBackgroundColor(Color.parseColor("#F5F5F5"));
        hintText.setTextColor(Color.parseColor("#6C6C6C"));
    }
    
    public void show(){
    	
        LayoutParams lp = (LayoutParams) layout.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        layout.setLayoutParams(lp);
        
        layout.setBackgroundColor(Color.parseColor("#F5F5F5"));
        hintText.setTextColor(Color.parseColor("#6C6C6C"));
    }

	public TextView getHintText() {
		return hintText;
	}

	/**
	 * setStatus writes to whichever view is set here. The previous view stays in the layout
	 * unchanged.
	 */
	public void setHintText(TextView hintText) {
		this.hintText = hintText;
	}
    
}
