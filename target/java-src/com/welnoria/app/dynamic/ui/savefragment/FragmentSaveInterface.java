package com.welnoria.app.dynamic.ui.savefragment;

/**
 *fragment数据和状态保存接口
 */
public interface FragmentSaveInterface {
		/**
		 * 设置fragment状态
		 * @param saveStatusItem
		 */
		void setFragmentSaveStatusItem(FragmentSaveStatusItem saveStatusItem);
		/**
		 * 获取fragment状态
		 */
		FragmentSaveStatusItem getFragmentSaveStatusItem();
}
