package com.welnoria.app.widget.personal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.PushSetItem;
import com.welnoria.app.utils.SettingUtils;

public class PushSettingView extends LinearLayout implements CompoundButton.OnCheckedChangeListener{
    private TextView title,divider;
    private CheckBox button;
    private PushSetItem item;
    /**
     * True only while setUp writes item values into the views, so the check callback this triggers
     * is not saved back as a user change.
     */
    private boolean setup = false;
    public PushSettingView(Context context) {
        super(context);
    }
    public PushSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title = (TextView)findViewById(R.id.push_setting_item_title);
        button = (CheckBox)findViewById(R.id.push_setting_item_switch);
        divider = (TextView)findViewById(R.id.push_setting_item_divider);
        button.setOnCheckedChangeListener(this);
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (button!=null) {
            button.setOnCheckedChangeListener(null);
        }
    }
    /**
     * A null item leaves the previous title and check state showing, and later toggles are not
     * saved.
     */
    public void setUp(PushSetItem item){
        setup = true;
        this.item = item;
        if (item!=null) {
            button.setChecked(item.isEnable());
            title.setText(item.getName()==null?"":item.getName());
        }
        setup = false;
    }
    public void setDividerVisibility(boolean visibility){
        if (divider!=null) {
            divider.setVisibility(visibility?View.VISIBLE:View.GONE);
        }
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // User toggles update the item (1 on, 0 off) and are persisted through SettingUtils by
        // item id.
        if (!setup) {
            if (item!=null) {
                item.setOnoff(isChecked?1:0);
                SettingUtils.updateSettingItem(item.getId(), isChecked);
            }
        }
    }
}
