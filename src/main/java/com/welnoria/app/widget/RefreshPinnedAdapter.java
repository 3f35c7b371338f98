/*
 * Base adapter for RefreshListView: it holds the item list, notifies the list after each change,
 * and exposes the flags and fixed section the list reads after each load. Subclasses supply the
 * four load methods, set moreContent and loading, and report completion through a Callback. The
 * list uses that callback to rehide its header, update its footer and jump to getFixedSection().
 */
package com.welnoria.app.widget;

import com.welnoria.app.widget.pinnedlistview.PinnedHeaderListView;
import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RefreshPinnedAdapter<T> extends BaseAdapter implements PinnedHeaderListView.PinnedSectionListAdapter {
	private final Context mContext;
	
	private final List<T> mData;
	
	/**
	 * 固定位置
	 * */
	protected int fixedSection = 0;

	public int tempFixedSection = 0;
	
	/**
	 * 是否还有更多内容
	 * */
	public boolean moreContent = false;
	
	/**
	 * 是否正在加载中
	 * */
	public boolean loading = false;
	
	
	public RefreshPinnedAdapter(Context context) {
		mContext = context;
		mData = new ArrayList<T>();
	}
	
	/**
	 * Keeps the given list itself rather than a copy, so later changes made through either
	 * reference show up in this adapter.
	 */
	public RefreshPinnedAdapter(Context context, List<T> data) {
		mContext = context;
		mData = data;
		this.notifyDataSetChanged();
	}
	
	public void add(T object) {
		mData.add(object);	
		this.notifyDataSetChanged();
	}
	
	public void addAll(Collection<T> data) {
		mData.addAll(data);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// IDs are element hash codes, so equal elements get the same ID.
		return mData.get(position).hashCode();
	}
	
	public void clear() {
		mData.clear();
		this.notifyDataSetChanged();
	}
	
	public Context getContext() {
		return mContext;
	}
	
	/**
	 * 获取Pinned位置
	 * */
	public int getFixedSection() {
		return fixedSection;
	}
	
	/**
	 * 是否有更多内容
	 * */
	public boolean isMoreContent() {
		return moreContent;
	}
	
	/**
	 * 是否正在加载中
	 * */
	public boolean isLoading() {
		return loading;
	}
	
	public abstract void reload(Callback callback);
	
	public abstract void refreshing(Callback callback);
	
	public abstract void loadMore(Callback callback);
	
	public abstract void initLoad(Callback callback);
	
	public static abstract class Callback{
		public abstract void callback(Object obj);
	}
	
}
