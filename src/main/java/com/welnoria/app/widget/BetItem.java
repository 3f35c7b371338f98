/*
 * Draws one bet row with add and reduce buttons, tinted with a colour taken from attributes or
 * from the constructor. bindData or setBet attaches a Bet and resets its nowCount to count. The
 * buttons then change nowCount directly on that shared Bet object, so the owning dialog reads the
 * change through getBet. refreshButtom keeps nowCount between count and maxCount by disabling the
 * buttons at those limits.
 */
package com.welnoria.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.Bet;

public class BetItem extends RelativeLayout {

	private int color;
	private Bet bet;
	private RoundTextView add;
	private RoundTextView reduce;
	private TextView content;
	private TextView odds;

	public BetItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Reads the colour from index 0 of the RoundTextView attributes, with transparent as the
		// default.
		TypedArray type = context.obtainStyledAttributes(attrs,
				R.styleable.RoundTextView);
		color = type.getColor(0,
				Color.TRANSPARENT);
		type.recycle();
		addView();
	}

	public BetItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray type = context.obtainStyledAttributes(attrs,
				R.styleable.RoundTextView);
		color = type.getColor(0,
				Color.TRANSPARENT);
		type.recycle();
		addView();
	}

	public BetItem(Context context, int color) {
		super(context);
		this.color = color;
		addView();
	}

	public void addView() {
		// Inflated with attachToRoot false and then added, so the layout's root becomes a child of
		// this view.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.bet_item, this, false);
		initView(view);
		addView(view);
	}

	private void initView(View view) {
		add = (RoundTextView) view.findViewById(R.id.bet_add);
		reduce = (RoundTextView) view.findViewById(R.id.bet_reduce);
		content = (TextView) view.findViewById(R.id.bet_content);
		odds = (TextView) view.findViewById(R.id.bet_odds);
		// In the layout editor preview the tinting and click handlers are skipped.
		if (isInEditMode())
			return;
		add.setBackGroundColor(color);
		reduce.setBackGroundColor(color);
		content.setTextColor(color);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click handlers do nothing until bindData or setBet has set bet.
				if (bet == null)
					return;
				bet.setNowCount(bet.getNowCount() + 1);
				refreshButtom();
			}
		});
		reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bet == null)
					return;
				bet.setNowCount(bet.getNowCount() - 1);
				refreshButtom();
			}
		});
	}

	public Bet getBet() {
		return bet;
	}

	/**
	 * Resets nowCount to count, dropping any pending change; unlike bindData it leaves the text
	 * and buttons as they are.
	 */
	public void setBet(Bet bet) {
		this.bet = bet;
		bet.setNowCount(bet.getCount());
	}

	public void bindData(Bet bet) {
		this.bet = bet;
		bet.setNowCount(bet.getCount());
		content.setText(bet.getName() + "X" + bet.getCount());
		odds.setText("赔率：" + bet.getOdds());
		refreshButtom();
	}

	private void refreshButtom() {
		if (bet != null) {
			// With count 2 and maxCount 5, reduce is disabled at 2 and add is disabled at 5, so
			// taps keep nowCount from 2 to 5.
			if (bet.getNowCount() == bet.getMaxCount()) {
				add.setEnabled(false);
				add.setAlpha(0.7f);
			} else {
				add.setEnabled(true);
				add.setAlpha(1f);
			}
			if (bet.getNowCount() <= bet.getCount()) {
				reduce.setEnabled(false);
				reduce.setAlpha(0.7f);
			} else {
				reduce.setEnabled(true);
				reduce.setAlpha(1f);
			}
			// The text shows the chosen count, not the count already placed.
			content.setText(bet.getName() + "X" + bet.getNowCount());
		}
	}
}
