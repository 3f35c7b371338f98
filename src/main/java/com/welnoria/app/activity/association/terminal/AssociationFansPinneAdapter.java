/*
 * Lays out club fans as a flat pinned-header list over the fragment's combined list, which holds a
 * chairmen header, the chairmen, an apply placeholder, a fans header and then the fans. Header
 * rows are pinned, the apply row has its own type, and every other row shows two users.
 * setManagers flags the first page. The next getCount then moves the apply and fans-header
 * positions down by the rows the chairmen take, and computes the total row count that setItem uses
 * to map each row back to list indices.
 */
package com.welnoria.app.activity.association.terminal;

import android.content.Context;
import android.view.View;

import com.welnoria.app.model.User;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.pinnedlistview.PinnedHeaderListView;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.List;

/**
 * 球会粉丝列表
 */
public class AssociationFansPinneAdapter extends PullListAdapter<User>
		implements PinnedHeaderListView.PinnedSectionListAdapter {
	private static final String TAG = "AssociationFansPinneAdapter";
	private List<User> managers;

	/**
	 * Set by setManagers and cleared by the next getCount, so the positions are shifted once per
	 * call.
	 */
	private boolean isFirstPageData = false;
	private final int COLUMNS = 2;
	/**
	 * The two header placeholder users held in the list.
	 */
	private final int PINNED_ITEM = 2;
	/**
	 * The apply placeholder user held in the list.
	 */
	private final int APPLY_ITEM = 1;
	private int managerCounts = 0, managerItems = 0;

	/**
	 * Row positions before the chairmen rows are counted; getCount shifts the last two.
	 */
	private int positionPinnedManager = 0,// 会长置顶位置
			positionItemApply = 1 ,// 我要当会长
			positionPinnedMember = 2;// 粉丝置顶位置

	/**
	 * items is the row count from the last getCount; position is the last row bound in setItem and
	 * is read only for logging.
	 */
	private int items,position;

	public AssociationFansPinneAdapter(Context context, List<User> list,
			List<User> managers, List<User> members) {
		super(context, list);
		this.managers = managers;
	}

	@Override
	protected PullItemViewHolder<User> getViewHolder(View convertView,
			int position) {
		PullItemViewHolder<User> holder = null;
		// Type 0 is a two-user data row, type 1 a header row and type 2 the apply row, as getItemViewType decides.
		if (getItemViewType(position) == 0) {
			if (convertView == null) {
				holder = new AssocicationFansViewHolder(context);
				convertView = holder.getView();
				if (convertView != null) {
					convertView.setTag(holder);
				}
			} else {
				holder = (AssocicationFansViewHolder) convertView.getTag();
			}
		} else if (getItemViewType(position) == 1) {
			if (convertView == null) {
				holder = new AssocicationFansPinnedViewHolder(context);
				convertView = holder.getView();
				if (convertView != null) {
					convertView.setTag(holder);
				}
			} else {
				holder = (AssocicationFansPinnedViewHolder) convertView.getTag();
			}
		} else if (getItemViewType(position) == 2) {
			if (convertView == null) {
				holder = new AssocicationFansApplyViewHolder(context);
				convertView = holder.getView();
				if (convertView != null) {
					convertView.setTag(holder);
				}
			} else {
				holder = (AssocicationFansApplyViewHolder) convertView.getTag();
			}
		}
		return holder;
	}

	@Override
	public int getCount() {
		if (isFirstPageData) {
			if (managers != null) {
				managerCounts = managers.size();
			}
			// 会长占的行数
			managerItems = managerCounts % COLUMNS == 0 ? managerCounts
					/ COLUMNS : managerCounts / COLUMNS + 1;

			// Example: 3 chairmen take 2 rows, so apply moves from 1 to 3 and the fans header from
			// 2 to 4.
			positionItemApply = positionItemApply + managerItems;
			positionPinnedMember = positionPinnedMember + managerItems;

			LogUtil.i(TAG, "  首次加载数据    ");
			LogUtil.i(TAG, "  会长行    " + positionPinnedManager);
			LogUtil.i(TAG, "  申请行    " + positionItemApply);
			LogUtil.i(TAG, "  球迷行    " + positionPinnedMember);
			isFirstPageData = false;
		}
		// 粉丝占剩下的行=总行-经理占行-粉丝标题行-申请标题行
			int dataItems = list.size() - managerCounts - PINNED_ITEM
					- APPLY_ITEM;
			// Example: 3 chairmen and 5 fans make a list of 11, so 11 - 3 - 3 = 5 fans fill 3
			// rows, and items becomes 2 + 1 + 2 + 3 = 8.
			dataItems = dataItems % COLUMNS == 0 ? dataItems / COLUMNS
					: dataItems / COLUMNS + 1;

			// 总行数=会长行+申请行+球迷行+粉丝行
			items = managerItems + APPLY_ITEM + PINNED_ITEM + dataItems;

			LogUtil.i(TAG, "  粉丝行    " + dataItems);
			LogUtil.i(TAG, "  总行    " + items);
		return items;
	}

	@Override
	protected void setItem(PullItemViewHolder<User> holder, int position) {
		LogUtil.i(TAG, "  position  " + position);
		this.position=position;
		int left, right;
		// Rows past the end return here without binding.
		if (position >= items) {
			return;
		}
		if (holder != null) {
			// Rows up to the fans header hold the three placeholders and the chairmen rows.
			// Chairmen row p reads list indices 2p - 1 and 2p, so with 2 chairmen, row 1 reads
			// indices 1 and 2, just after the header placeholder at 0.
			if (position <= positionPinnedMember) {
				if (position == positionPinnedManager) {
					holder.binderData(position, null);
				} else if (position == positionItemApply) {
					holder.binderData(position, null);
				} else if (position == positionPinnedMember) {
					holder.binderData(position, null);
				} else {
					left = ((position - 1) * 2 + 1);
					right = left + 1;
					// A slot past the end of the list is bound with null and false.
					if (left < list.size()) {
						((AssocicationFansViewHolder) holder).binderDataLeft(
								left, list.get(left), true);
					} else {
						((AssocicationFansViewHolder) holder).binderDataLeft(
								right, null, false);
					}
					if (right < list.size()) {
						((AssocicationFansViewHolder) holder).binderDataRight(
								right, list.get(right), true);
					} else {
						((AssocicationFansViewHolder) holder).binderDataRight(
								right, null, false);
					}
				}

			} else {
				// Fan row p reads index 2p - 3 - managerCounts and the one after it. With no
				// chairmen, row 3 reads indices 3 and 4, the first two fans after the three
				// placeholders.
				left = position * 2 - 1 - PINNED_ITEM - managerCounts;
				right = left + 1;
				if (left < list.size()) {
					((AssocicationFansViewHolder) holder).binderDataLeft(left,
							list.get(left), true);
				} else {
					((AssocicationFansViewHolder) holder).binderDataLeft(right,
							null, false);
				}
				if (right < list.size()) {
					((AssocicationFansViewHolder) holder).binderDataRight(
							right, list.get(right), true);
				} else {
					((AssocicationFansViewHolder) holder).binderDataRight(
							right, null, false);
				}
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		// Three types are declared: data rows, header rows and the apply row.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 0;
		// The two header positions are header-type rows, the apply position is its own type; every other position is a two-user row.
		if (position == positionPinnedManager
				|| position == positionPinnedMember) {
			type = 1;
		} else if (position == positionItemApply) {
			type = 2;
		}
		return type;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		boolean isPinned = viewType == 1;
		// Only header rows (type 1) are pinned; the logging below reports the position last bound in setItem.
		if (position == positionPinnedManager) {
			LogUtil.i(TAG, "isItemViewTypePinned positionPinnedManager position " + position + " " + isPinned);
		} else if (position == positionItemApply) {
			LogUtil.i(TAG, "isItemViewTypePinned positionItemApply position " + position + " " + isPinned);
		} else if (position == positionPinnedMember) {
			LogUtil.i(TAG, "isItemViewTypePinned positionPinnedMember position " + position + " " + isPinned);
		}else{
			LogUtil.i(TAG, "isItemViewTypePinned other position " + position + " " + isPinned);
		}
		return isPinned;
	}

	/**
	 * Stores the chairmen and flags the first page, so the next getCount recomputes the row
	 * positions from them.
	 */
	public void setManagers(List<User> managers) {
		isFirstPageData = true;
		this.managers = managers;
	}
}
