/* Stand-in for TuSDK: one entry of the filter bar. */
package org.lasque.tusdk.impl.components.widget;

import org.lasque.tusdk.core.gpuimage.extend.FilterOption;

public class GroupFilterItem {

	public enum GroupFilterItemType {
		TypeFilter
	}

	public GroupFilterItemType type;
	public FilterOption filterOption;
}
