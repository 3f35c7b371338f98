/*
 * Groups one day's gold entries under a date string and orders days by that date. Each comparison
 * parses both dates again with the yyyy-MM-dd pattern held by this instance.
 */
package com.welnoria.app.model;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**每天的金币数据*/
public class GoldsInDay implements Comparable<GoldsInDay>{
	/**日期*/
	private String date;
	/**当天的金币数据*/
	private List<Gold> golds;
	
	/**用于排序 按时间倒叙*/
	private DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	/**
	 * Later days sort first. Days whose date fails to parse sort after all others.
	 */
	@Override
	public int compareTo(GoldsInDay another) {
		Date date1 = null, date2 = null;
		try {
			// A parse failure is printed and leaves date1 null, which the check below handles.
			date1 = sdf.parse(getDate());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			date2 = sdf.parse(another.getDate());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (date1 == null || date2 == null) {
			// If only this date failed, 1 - 0 = 1 puts this day after the other; if only the other
			// failed, the result is -1; if both failed, 0 leaves them tied.
			return (date1 == null ? 1 : 0) - (date2 == null ? 1 : 0);
		}
		// The operands are reversed, so the later day has the larger time and yields a negative
		// result.
		return new Long(date2.getTime()).compareTo(date1.getTime());
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public List<Gold> getGolds() {
		return golds;
	}
	public void setGolds(List<Gold> golds) {
		this.golds = golds;
	}
	@Override
	public String toString() {
		return "GoldDataInDay [date=" + date + ", golds=" + golds
				+ "]";
	}
}
