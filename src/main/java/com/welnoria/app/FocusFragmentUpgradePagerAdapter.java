/*
 * Builds and caches one StandpointListUpgradeFragment per focus tag for a tabbed pager, configured
 * through a Bundle from the tag at that position. Fragments are cached in a SparseArray keyed by
 * position: getItem fills it, destroyItem empties the slot, and swap reorders the keys when
 * FocusTagGridAdapter moves a tag, so cached fragments follow their tags.
 */
package com.welnoria.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.model.update.Tag;
import com.welnoria.app.standpoint.StandpointListUpgradeFragment;
import com.welnoria.app.util.LogUtil;

import java.util.List;

/**
 * pageAdapter，增加fragment缓存功能
 * 
 */
public class FocusFragmentUpgradePagerAdapter extends FragmentStatePagerAdapter implements FocusTagGridAdapter.ReOrderFragmentCallback{

	static String TAG = "FocusFragmentUpgradePagerAdapter"; 
	/**
	 * Cache keyed by pager position; an absent or null entry makes getItem build a new fragment.
	 */
	private SparseArray<BaseFragment> fragments = new SparseArray<BaseFragment>();
	private List<Tag> focusTags;
	final Context context;
	private int current ;
	public FocusFragmentUpgradePagerAdapter(FragmentManager fm, Context context, Bundle args,
			List<Tag> focusTags) {
		super(fm);
		this.context = context;
		this.focusTags= focusTags;
	}

	/**
	 * 重写这个方法 动态生成对应的fragment
	 */

	public Fragment getItem(final int position) {

		BaseFragment fragment = fragments.get(position);
		if (fragment == null) {

			Bundle args = new Bundle();
			args.putString("key-url", "http://api.sports-forum.example/bbs/api/topic/list");
			args.putInt("key-int", 5);
			args.putBoolean("transfter_first_load", true);
			// Position 0 joins the names of all tags, including its own; for example, tags A and B
			// give "A,B," trimmed to "A,B", and with no tags the title stays "全部".
			if(position==0){
				StringBuffer sb = new StringBuffer();
				for(Tag tag:focusTags){
					sb = sb.append(tag.getTag()).append(",");
				}
				String s = "全部";
				if(sb.length()>1){
					s = sb.substring(0, sb.length()-1);
				}
				args.putString("key-title", s);
				LogUtil.i(TAG,"全部   ： "+s);
			}
			if(position>0){
				args.putString("key-title", focusTags.get(position).getTag());
				LogUtil.i(TAG,position+" : "+focusTags.get(position));
				// Type 1 tags also pass the whole Tag as a Parcelable alongside the true flag.
				if(focusTags.get(position).getType()==1){
					args.putBoolean("key-boolean", true);
					args.putParcelable("key-bean", focusTags.get(position));
				}else{
					args.putBoolean("key-boolean", false);
				}
				
			}
			
			
			fragment = (BaseFragment) Fragment.instantiate(context, StandpointListUpgradeFragment.class.getName(), args);
			LogUtil.i(TAG, TAG + fragments.size());
			fragments.put(position, fragment);
			// Set only when a new fragment is built, not on cache hits.
			current = position;

		}
		
		return fragment;
	}

	@Override
	public void swap(int oldPosition, int newPosition) {
		// The fragments between the two positions shift by one key toward oldPosition, and the
		// moved fragment takes newPosition.
		BaseFragment oldFragment = fragments.get(oldPosition);
		int step = oldPosition < newPosition ? 1 : -1;
		// Example swap(1, 3): key 1 takes key 2's fragment, key 2 takes key 3's, then key 3 takes
		// the one from key 1; uncached keys copy null.
		for (int i = oldPosition; i != newPosition; i += step) {
			fragments.put(i, fragments.get(i + step));
		}
		fragments.put(newPosition, oldFragment);
		
	}
	
	public void resetKeySearchValue(){
		
	}


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// Dropping the entry means that returning to this position rebuilds the fragment from the
		// current tag.
		fragments.remove(position);
		LogUtil.i(TAG," destory item viewgroup "+position);
	}

	public CharSequence getPageTitle(int position) {
	
		return focusTags != null ? focusTags.get(position).getTag() : "";
	}

	public int getCount() {
		return focusTags != null ? focusTags.size() : 0;
	}

	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	
	
	public List<Tag> getFocusTags() {
		return focusTags;
	}

	public void setFocusTags(List<Tag> focusTags) {
		this.focusTags = focusTags;
		notifyDataSetChanged();
	}
	
	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}
}
