package com.welnoria.app.activity.user;

/**
 * Fragment回调
 * 
 */

public interface BaseFragmentListener {
	void call();
}
