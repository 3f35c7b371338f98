/*
 * Extends Wrapper with two counts, read from snake_case JSON keys, and a list of users. toString
 * adds the exp value reached through the inherited getExp.
 */
package com.welnoria.app.model.update;

import com.welnoria.app.model.User;
import com.welnoria.app.model.Wrapper;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Shake response: current and wave counts, the users shown; the Exp value is Wrapper's.
 */
public class Shake extends Wrapper {

	/**
	 * JSON key names that the SerializedName annotations below use for the two counts.
	 */
	private static final String FIELD_CURRENT_COUNT="current_count";
	private static final String FIELD_WAVE_COUNT="wave_count";
	
	@SerializedName(FIELD_CURRENT_COUNT)
	private int currentCount;
	@SerializedName(FIELD_WAVE_COUNT)
	private int waveCount;
	
	/**
	 * Has no SerializedName, so Gson reads it from the key heads, the field name, unless the Gson
	 * instance uses another naming policy.
	 */
	private List<User> heads;

	public int getCurrentCount() {
		return currentCount;
	}

	public void setCurrentCount(int currentCount) {
		this.currentCount = currentCount;
	}

	public int getWaveCount() {
		return waveCount;
	}

	public void setWaveCount(int waveCount) {
		this.waveCount = waveCount;
	}

	public List<User> getHeads() {
		return heads;
	}

	public void setHeads(List<User> heads) {
		this.heads = heads;
	}
	
	@Override
	public String toString() {
		return "Shake [currentCount=" + currentCount + ", waveCount="
				+ waveCount + ", heads=" + heads + ", exp=" + getExp() + "]";
	}
}
