/*
 * Shows one match statistic as home and away text with two progress bars. initViews must run
 * before reload.
 */
package com.welnoria.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.MData;
import com.welnoria.app.util.LogUtil;

public class MatchDataCell extends LinearLayout{
	
	private TextView dataTV1;
	private TextView dataTV2;
	private TextView nameTV;
	private ProgressBar dataPB1;
	private ProgressBar dataPB2;
	private MData data;
	
	public MatchDataCell(Context context) {
		super(context);
	}
	
	public MatchDataCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MatchDataCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void initViews(){
		dataTV1 = (TextView) findViewById(R.id.tv_data_name1);
		dataTV2 = (TextView) findViewById(R.id.tv_data_name2);
		nameTV = (TextView) findViewById(R.id.tv_data_item);
		dataPB1 = (ProgressBar) findViewById(R.id.pb_data1);
		dataPB2 = (ProgressBar) findViewById(R.id.pb_data2);
	}
	
	/**
	 * A null MData leaves every view as it was.
	 */
	public void reload(MData mData){
		data = mData;
		if(data != null){
			nameTV.setText(data.getItem());
			if("int".equals(data.getType())){
				// "int" values are parsed with null read as 0. Text that is not an integer makes
				// Integer.valueOf throw NumberFormatException.
				int dataInt1 = Integer.valueOf(data.getHome()==null?"0":data.getHome());
				int dataInt2 = Integer.valueOf(data.getAway()==null?"0":data.getAway());
				dataTV1.setText(data.getHome()==null?"0":data.getHome());
				dataTV2.setText(data.getAway()==null?"0":data.getAway());
				LogUtil.i("abc", data.getAway());
				LogUtil.i("abc", data.getHome());
				// When both values are zero there is nothing to divide by, so fixed bar values are
				// used.
				if((dataInt1+dataInt2) ==0){
					dataPB1.setProgress(100);
					dataPB2.setProgress(0);
				}else{
					// Bars come from each side's share. For home 3 and away 1, the share is 75%
					// and 25%, so dataPB1 is 100-75=25 and dataPB2 is 25.
					dataPB1.setProgress(100-(int)(((float)dataInt1)/((float)(dataInt1+dataInt2))*100));
					dataPB2.setProgress((int)(((float)dataInt2)/((float)(dataInt1+dataInt2))*100));
				}
			}else if("percentage".equals(data.getType())){
				// Values are already percentages. For home "60.5", dataPB1 gets 100-60=40 after
				// truncation. "%" is added only to non-null values.
				dataTV1.setText(data.getHome()==null?"0":data.getHome()+"%");
				dataTV2.setText(data.getAway()==null?"0":data.getAway()+"%");
				float dataFloat1 = Float.valueOf(data.getHome()==null?"0":data.getHome());
				float dataFloat2 = Float.valueOf(data.getAway()==null?"0":data.getAway());
				dataPB1.setProgress(100-(int)dataFloat1);
				dataPB2.setProgress((int)dataFloat2);
			}else{
				dataTV1.setText(data.getHome()==null?"0":data.getHome());
				dataTV2.setText(data.getAway()==null?"0":data.getAway());
				dataPB1.setProgress(100);
				dataPB2.setProgress(0);
			}
		}
	}

}
