package com.welnoria.app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time text for list items. All inputs are epoch milliseconds.
 */
public class TimeUtil {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;

	/**
	 * Relative text: under a minute "刚刚", under an hour "N分钟前", earlier today "N小时前",
	 * yesterday "昨天 HH:mm", this year "MM-dd HH:mm", otherwise "yyyy-MM-dd". A time in the future
	 * shows its date and time, "yyyy-MM-dd HH:mm".
	 */
	public static String convertTime(long time) {
		long now = System.currentTimeMillis();
		long diff = now - time;
		if (diff < 0) {
			return getTimeFromStampWithHour(time);
		}
		if (diff < MINUTE) {
			return "刚刚";
		}
		if (diff < HOUR) {
			return (diff / MINUTE) + "分钟前";
		}
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(now);
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		long todayStart = today.getTimeInMillis();
		if (time >= todayStart) {
			return (diff / HOUR) + "小时前";
		}
		if (time >= todayStart - 24 * HOUR) {
			return "昨天 " + format("HH:mm", time);
		}
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			return format("MM-dd HH:mm", time);
		}
		return format("yyyy-MM-dd", time);
	}

	/**
	 * e.g. "2015-06-01 20:30"
	 */
	public static String getTimeFromStampWithHour(long time) {
		return format("yyyy-MM-dd HH:mm", time);
	}

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}
}
