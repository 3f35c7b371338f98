package com.welnoria.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.PushSetItem;
import com.welnoria.app.util.SettingUtils;

public class PushSettingView extends LinearLayout implements
        CompoundButton.OnCheckedChangeListener {

    private CheckBox button;
    private TextView title;
    private TextView divider;

    private PushSetItem item;
    private boolean setup = false;
	private Context context;

	public PushSettingView(Context context) {
		super(context);
		this.context=context;
	}
	public PushSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

    /**
     * setUp needs these children, so it must run after inflation.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title = (TextView) findViewById(R.id.push_setting_item_title);
        button = (CheckBox) findViewById(R.id.push_setting_item_switch);
        divider = (TextView) findViewById(R.id.push_setting_item_divider);
        // The only place the listener is attached; onDetachedFromWindow clears it.
        button.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (button != null) {
            button.setOnCheckedChangeListener(null);
        }
    }

    public void setUp(final PushSetItem item) {
        // While true, onCheckedChanged ignores the change so applying the stored state is not
        // written back.
        setup = true;
        this.item = item;
        if (item != null) {
            button.setChecked(item.isEnable());
            title.setText(item.getName() == null ? "" : item.getName());
        }
        setup = false;
    }

    public void setDividerVisibility(boolean visibility) {
        if (divider != null) {
            divider.setVisibility(visibility ? VISIBLE : GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only user toggles get here: stores 1/0 on the item and persists it by id.
        if (!setup && item != null) {
            item.setOnoff(b ? 1 : 0);
    		SettingUtils.updateSettingItem(context, item.getId(), b);
        }
    }
}
