package com.welnoria.app.widget.pulllistview;

/**
 * Binds an item's data to a view for the given list position.
 */
public interface IBinderData<Data> {
    public void binderData(int position,Data t);
}
