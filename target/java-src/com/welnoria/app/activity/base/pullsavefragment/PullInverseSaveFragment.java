package com.welnoria.app.activity.base.pullsavefragment;

/**
 * Adds nothing; all behaviour comes from BasePullFragment.
 */
public abstract class PullInverseSaveFragment<Item, Data> extends BasePullFragment<Item, Data> {

}
