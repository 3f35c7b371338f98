package com.welnoria.app.widget.photopage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.welnoria.app.R;

import java.util.List;

/**
 * A fullscreen image pager opened at a given position. Tapping any page dismisses it.
 */
public class ZoomDialog extends Dialog{
    private List<String> listData;
    private ImageNaviPagerView ivp;
    private Context context;
    private int pos;
    public ZoomDialog(Context context, List<String> listData,int pos) {
        super(context,R.style.Dialog_Fullscreen);
        this.listData = listData;
        this.context = context;
        this.pos = pos;
    }

    public ZoomDialog(Context context, int theme) {
        super(context, theme);
    }

    public ZoomDialog(Context context) {
        super(context);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.dialog_pic_zoom);
        ivp = (ImageNaviPagerView)findViewById(R.id.dialog_zoom_navi);
        ImageViewPagerAdapter<String> adapter = new ImageViewPagerAdapter<String>(context,listData);
        // The adapter must be set before jumping to pos, because ViewPager ignores setCurrentItem
        // while it has no adapter.
        ivp.setAdapter(adapter);  
        ivp.getViewPager().setCurrentItem(pos);
        ivp.setOnPageClickListener(new PageClickListener() {
            @Override
            public void onPageClickListener(View v, int pos) {
                ZoomDialog.this.dismiss();
            }
        });
        super.onCreate(savedInstanceState);
    }
}
