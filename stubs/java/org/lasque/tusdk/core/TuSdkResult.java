/* Stand-in for TuSDK: the result of a capture or edit. */
package org.lasque.tusdk.core;

import android.graphics.Bitmap;

public class TuSdkResult {

	public Bitmap image;
}
