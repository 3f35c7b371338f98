package com.welnoria.app.activity.base.pullsavefragment;

import java.util.List;

/**
 * Holds list and paging state for one fragment. Only setIndex, setItemList and setPageNo return
 * this for chaining, and the other setters return nothing.
 */
public class SaveInstance<T> {	
	/** index position */
	private int index;
	
	private int pageNo;
	
	private int pageCount;
	
	private int total;
	
	private List<T> itemList;
	
	public SaveInstance() {
	}
	
	private boolean isException;
	
	private boolean isNodata;
	
	public int getIndex() {
		return index;
	}
	
	public SaveInstance setIndex(int index) {
		this.index = index;
		return this;
	}

	public List<T> getItemList() {
		return itemList;
	}

	/**
	 * The given list is stored as is, so later changes to it are seen here.
	 */
	public SaveInstance setItemList(List<T> itemList) {
		this.itemList = itemList;
		return this;
	}
	
	/**
	 * Starts as true until cleared with setFirst.
	 */
	private boolean isFirst = true;
	
	public int getPageNo() {
		return pageNo;
	}

	public SaveInstance setPageNo(int pageNo) {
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

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}
	
	/**
	 * Starts at -1 rather than 0, unlike the other int fields.
	 */
	private int footerStatus = -1;

	public int getFooterStatus() {
		return footerStatus;
	}

	public void setFooterStatus(int footerStatus) {
		this.footerStatus = footerStatus;
	}
	
	@Override
	public String toString() {
		// Logs under the label FragmentSaveStatusItem, not the class name.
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
