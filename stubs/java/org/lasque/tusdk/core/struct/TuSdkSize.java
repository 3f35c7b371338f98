/* Stand-in for TuSDK: a width and height in pixels. */
package org.lasque.tusdk.core.struct;

public class TuSdkSize {

	public int width;
	public int height;

	public TuSdkSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}
