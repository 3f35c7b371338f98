/*
 * A row view that binds one PushSetItem to a title and a checkbox and writes user toggles back to
 * the item and to SettingUtils. The child views are looked up in onFinishInflate, so setUp must
 * only be called after inflation. The checkbox listener is removed on detach and set again on
 * attach.
 */
package com.welnoria.app.personal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.PushSetItem;
import com.welnoria.app.utils.SettingUtils;

public class PushSettingView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

	private PushSetItem item;
	private TextView title;
	private CheckBox button;
	private TextView divider;

	
	public PushSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PushSettingView(Context context) {
		super(context);
	}
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		title=(TextView) findViewById(R.id.push_setting_item_title);
		button=(CheckBox) findViewById(R.id.push_setting_item_switch);
		divider=(TextView) findViewById(R.id.push_setting_item_divider);
		button.setOnCheckedChangeListener(this);
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (button!=null) {
			button.setOnCheckedChangeListener(this);
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (button!=null) {
			button.setOnCheckedChangeListener(null);
		}
	}
	
	// Suppresses the change callback while the item is being bound
	private boolean setup=false;
	public void setUp(PushSetItem item){
		// setChecked fires onCheckedChanged at once, so the flag must be raised before it and
		// lowered after it; otherwise binding an item would call SettingUtils.updateSettingItem as
		// if the user had toggled it.
		setup=true;
		this.item=item;
		// A null item clears the bound item but leaves the old title and check state on screen.
		if (item!=null) {
			button.setChecked(item.isEnable());
			title.setText(item.getName()==null?"":item.getName());
		}
		setup=false;
	}
	
	public void setDividerVisibility(boolean v){
		if (divider!=null) {
			divider.setVisibility(v?VISIBLE:GONE);
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton view, boolean flag) {
		
		if (!setup&&item!=null) {
			// The item keeps the state as 1 or 0, while SettingUtils receives the boolean.
			item.setOnOff(flag?1:0);
			SettingUtils.updateSettingItem(item.getId(),flag);
		}
	}
}
