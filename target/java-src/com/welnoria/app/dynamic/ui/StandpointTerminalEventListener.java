package com.welnoria.app.dynamic.ui;

import android.view.View;

/**
 * Click callbacks for standpoint actions. Each receives the clicked view.
 */
public interface StandpointTerminalEventListener {
	public void onUserCommnetFocusClick(View v);
	public void onUserStandpointReportClick(View v);
	public void onUserStandpointReplyClick(View v);
	public void onPositvieOrder(View v);
	public void onOppositiveOrder(View v);
}
