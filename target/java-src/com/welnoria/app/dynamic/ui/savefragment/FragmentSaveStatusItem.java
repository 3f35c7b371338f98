package com.welnoria.app.dynamic.ui.savefragment;

import java.util.List;

/**
 *
 *保存状态类
 */
public class FragmentSaveStatusItem<T> {
	/**索引值*/
	private  int  index;
	/**页码*/
	private  int pageNo;
	/**页总数*/
	private  int pageCount;
	/**条目总数*/
	private  int total;
	/**列表数据*/
	private List<T> itemList;
	/**是否异常*/
	private boolean isException;
	/**是否无数据*/
	private boolean isNodata;
	/**是否是第一次*/
	private  boolean isFirst = true;
	/**footer 状态*/
	private  int footerStatus = -1;

	public int getIndex() {
		return index;
	}
	/**
	 * Returns this so index, item list and page number can be chained; the remaining setters
	 * return void.
	 */
	public FragmentSaveStatusItem setIndex(int index) {
		this.index = index;
		return this;
	}

	public List<T> getItemList() {
		return itemList;
	}
	/**
	 * Keeps the given list itself, not a copy; getFragmentSaveStatusItem hands over the fragment's
	 * live list.
	 */
	public FragmentSaveStatusItem setItemList(List<T> itemList) {
		this.itemList = itemList;
		return this;
	}
	public int getPageNo() {
		return pageNo;
	}
	public FragmentSaveStatusItem setPageNo(int pageNo) {
		this.pageNo = pageNo;
		return this;
	}
	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	public boolean isException() {
		return isException;
	}

	public void setException(boolean isException) {
		this.isException = isException;
	}

	public boolean isNodata() {
		return isNodata;
	}

	public void setNodata(boolean isNodata) {
		this.isNodata = isNodata;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
	public boolean isFirst() {
		return isFirst;
	}

	/**
	 * While true, setFragmentSaveStatusItem loads fresh data instead of restoring;
	 * getFragmentSaveStatusItem sets it to false.
	 */
	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}
	public int getFooterStatus() {
		return footerStatus;
	}

	/**
	 * Starts at -1 until getFragmentSaveStatusItem copies the list view's footer status in.
	 */
	public void setFooterStatus(int footerStatus) {
		this.footerStatus = footerStatus;
	}

	@Override
	public String toString() {
		return "FragmentSaveStatusItem{" +
				"index=" + index +
				", pageNo=" + pageNo +
				", pageCount=" + pageCount +
				", total=" + total +
				", itemList=" + itemList +
				", isException=" + isException +
				", isNodata=" + isNodata +
				", isFirst=" + isFirst +
				", footerStatus=" + footerStatus +
				'}';
	}
}
