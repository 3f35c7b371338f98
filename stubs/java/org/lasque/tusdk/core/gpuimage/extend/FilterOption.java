/* Stand-in for TuSDK: one filter; code names it. */
package org.lasque.tusdk.core.gpuimage.extend;

public class FilterOption {

	public String code;
}
