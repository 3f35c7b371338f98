package com.welnoria.app.utils;

import com.welnoria.app.util.TimeUtil;

/**
 * Time text for the upgrade version's lists; the relative format is the one util.TimeUtil gives.
 */
public class TimeUtils {

	public static String getOtherFormatTime(long time) {
		return TimeUtil.convertTime(time);
	}
}
