package com.welnoria.app.activity.base.pullsavefragment;

/**
 * Lets a list fragment hand over and return its saved item state.
 */
public interface FragmentSaveInterface<T> {

    /**
     * 设置Item上一保存位置的状态
     *
     * @param item SaveInstance
     */
    void setFragmentSaveStatusItem(SaveInstance<T> item);

    /**
     * 获取Item上一保存位置的状态
     *
     * @return item SaveInstance
     */
    SaveInstance<T> getFragmentSaveStatusItem();
}
