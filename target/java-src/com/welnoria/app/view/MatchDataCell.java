package com.welnoria.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.MData;

/**
 * One statistic row comparing the home and away values. Null data leaves every view unchanged.
 */
public class MatchDataCell extends LinearLayout {
	private MData data;
	private TextView nameTV;
	private TextView dataTV1;
	private TextView dataTV2;
	private ProgressBar dataPB1;
	private ProgressBar dataPB2;

	private static String TAG = MatchDataCell.class.getSimpleName();

	public MatchDataCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MatchDataCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MatchDataCell(Context context) {
		super(context);
	}

	public void initViews() {
		dataTV1 = (TextView) findViewById(R.id.tv_data_name1);
		dataTV2 = (TextView) findViewById(R.id.tv_data_name2);
		nameTV = (TextView) findViewById(R.id.tv_data_item);
		dataPB1 = (ProgressBar) findViewById(R.id.pb_data1);
		dataPB2 = (ProgressBar) findViewById(R.id.pb_data2);
	}

	public void reload(MData matchData) {
		this.data = matchData;
		if (data != null) {
			nameTV.setText(data.getItem());
			if("int".equals(data.getType())){
				// Integer.valueOf throws NumberFormatException when home or away is not an integer
				// string.
				int home = Integer.valueOf(data.getHome());
				int away = Integer.valueOf(data.getAway());
				dataTV1.setText(data.getHome());
				dataTV2.setText(data.getAway());
				
				// The zero-total check avoids dividing by zero. Bar 1 shows the complement of
				// home's share and bar 2 shows away's share. For example, home 3 and away 1 give
				// 0.75, so bar 1 = 25 and bar 2 = 25.
				if(home + away != 0){
					float baifenbi = (float)home/(home + away);
					dataPB1.setProgress(100-(int)(baifenbi*100));
					dataPB2.setProgress((int)(((float)away/(home + away))*100));
				}else{
					dataPB1.setProgress(100);
					dataPB2.setProgress(0);
				}
			}else if("percentage".equals(data.getType())){
				dataTV1.setText(new StringBuilder().append(data.getHome()).append("%").toString());
				dataTV2.setText(new StringBuilder().append(data.getAway()).append("%").toString());
				// Values are already percentages and are used directly. Float.valueOf throws on
				// non-numeric text.
				float home = Float.valueOf(data.getHome());
				float away = Float.valueOf(data.getAway());
				dataPB1.setProgress(100-(int)(home));
				dataPB2.setProgress((int)(away));
			}else{
				// Other types show the raw text, with bar 1 full and bar 2 empty.
				dataTV1.setText(data.getHome());
				dataTV2.setText(data.getAway());
				dataPB1.setProgress(100);
				dataPB2.setProgress(0);
			}
		}
	}

}
