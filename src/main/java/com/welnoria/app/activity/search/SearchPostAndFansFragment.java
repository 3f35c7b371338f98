/*
 * Hosts a search field above a non-swiping ViewPager of two child fragments: SearchPostFragment at
 * index 0 and SearchFansFragment at index 1, in the same order as titles and clazz. Text changes,
 * the Enter key and the keyboard's search action all call onRequestSearch, which hands the keyword
 * to the child for the current mode and makes its list load. The static isSearching flag is set
 * after a text-change or search-action request and cleared by each child's onRequsetComplete, so
 * those two paths start nothing new until the previous request completes. The labels and the
 * search icon switch mode and page, and cancel acts as Back.
 */
package com.welnoria.app.activity.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragment;
import com.welnoria.app.adapter.BaseFragmentPagerAdapter;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.DisableScrollViewPager;

/**
 * 搜索搜贴和搜球迷
 */
@SuppressLint("InflateParams") 
public class SearchPostAndFansFragment extends BaseFragment implements View.OnClickListener {

    private String TAG = "SearchPostAndFansFragment";

    /**
     * Static, so one value is shared by every instance and by both child fragments; the Enter-key
     * path neither checks nor sets it.
     */
    public static boolean isSearching = false;// 控制请求数据过于频繁

    private TextView tvSearch;

    private TextView tvSearchFans;

    private ImageView ivSearch;

    private EditText etSearch;

    private TextView tvCancel;

    private DisableScrollViewPager viewPager;

    private BaseFragmentPagerAdapter adapter;

    /** 搜帖adapter索引位置 */
    private final int POST_FRAGMENT_INDEX = 0;

    /** 搜球迷adapter索引位置 */
    private final int POST_FRAGMENT_FANS = 1;

    /** 标得数组 */
    private String[] titles = new String[] { "搜态度", "搜球迷" };

    /** 显示内容 */
    private String[] clazz = new String[] { SearchPostFragment.class.getName(), SearchFansFragment.class.getName() };

    /** 搜索内容 */
    private String searchContent;

    /** 是否是搜索贴 */
    private boolean isSearchPost = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through a context themed with Theme_PageIndicatorDefaults, so the layout's
        // views take that theme's attributes.
        Context ctxWithTheme = new ContextThemeWrapper(getActivity(), R.style.Theme_PageIndicatorDefaults);
        // Inflated with a null parent, which is why the InflateParams lint warning is suppressed;
        // the root's layout params from XML are not applied.
        View v = inflater.cloneInContext(ctxWithTheme).inflate(R.layout.fragment_search_post_and_fans, null);
        initView(v);
        return v;
    }

    private void initView(View v) {
        if (v != null) {
            viewPager = (DisableScrollViewPager) v.findViewById(R.id.search_viewpager);
            // The adapter gets the class names and titles in index order, plus this fragment's
            // arguments, which are null when started from SearchPostAndFansActivity.
            adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), getActivity(), getArguments(),
                    new SparseArray<BaseFragment>(), clazz, titles);
            viewPager.setAdapter(adapter);
            // Post search is the starting mode, matching the initial true value of isSearchPost.
            viewPager.setCurrentItem(POST_FRAGMENT_INDEX);

            tvSearch = (TextView) v.findViewById(R.id.tv_search);
            tvSearchFans = (TextView) v.findViewById(R.id.tv_search_fans);
            ivSearch = (ImageView) v.findViewById(R.id.iv_search);
            etSearch = (EditText) v.findViewById(R.id.et_search);
            tvCancel = (TextView) v.findViewById(R.id.tv_cancel);

            ivSearch.setOnClickListener(this);
            tvSearch.setOnClickListener(this);
            tvSearchFans.setOnClickListener(this);
            tvCancel.setOnClickListener(this);

            etSearch.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only a key-up of Enter is consumed and searched, without regard to
                    // isSearching; every other key event is passed on.
                    boolean flag = false;
                    // If the event is a key-up event on the "enter" button
                    if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                        LogUtil.i(TAG, " setOnKeyListener  ");
                        flag = true;
                        searchContent = etSearch.getText().toString();
                        onRequestSearch(searchContent, isSearchPost);
                    }
                    return flag;
                }
            });
            etSearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Skips empty text and any change made while a search is in flight; text typed
                    // during that time is not searched once the flag clears unless it changes
                    // again.
                    if (s == null || "".equals(s) || s.length() <= 0 || isSearching) {
                        return;
                    }
                    searchContent = s.toString();
                    LogUtil.i(TAG, " addTextChangedListener   " + searchContent);
                    onRequestSearch(searchContent, isSearchPost);
                    // Set after the request is started; the child's onRequsetComplete resets it.
                    isSearching = true;

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // Blank or whitespace-only text is ignored; the trim applies only to this
                        // check, and the untrimmed text is what gets searched.
                        if (etSearch.getText() == null || etSearch.getText().toString().trim().equals("")) {
                            return false;
                        }
                        // 此处为得到焦点时的处理内容
                        LogUtil.i(TAG, " setOnEditorActionListener  ");
                        if (!isSearching) {
                            searchContent = etSearch.getText().toString();
                            onRequestSearch(searchContent, isSearchPost);
                            isSearching = true;
                        }
                    }
                    // Always false, so the editor's default handling of the action still runs.
                    return false;
                }
            });
        }
    }

    /**
     * Picks the child by mode: for example, isSearchPost false means index 1, SearchFansFragment,
     * gets setSearchValue. The casts rely on clazz keeping that order.
     */
    private void onRequestSearch(String searchContent, boolean isSearchPost) {
        if (isSearchPost) {
            SearchPostFragment fragment = (SearchPostFragment) adapter.getItem(POST_FRAGMENT_INDEX);
            fragment.setKeywordName(searchContent);
            fragment.getListView().onAutoPullDown();// 手动调用一次下拉刷新事件
        } else {
            SearchFansFragment fragment = (SearchFansFragment) adapter.getItem(POST_FRAGMENT_FANS);
            fragment.setSearchValue(searchContent);
            fragment.getListView().onAutoPullDown();// 手动调用一次下拉刷新事件
        }

    }

    @Override
    public void initDataView(boolean isCreate) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        // These cases fall through. The search icon flips the search type; each label selects its
        // own tab.
        case R.id.iv_search:
            // 点击搜索，切换搜索类型
        case R.id.tv_search:
        case R.id.tv_search_fans:
            // The icon flips the mode, and a label sets it to true for tv_search or false for
            // tv_search_fans. Example: in post mode, tapping the icon gives false, moves to page 1
            // and highlights the fans label.
            isSearchPost = v.getId() == R.id.iv_search ? !isSearchPost : v.getId() == R.id.tv_search;
            // Changing mode only switches the page and label colors; the new page is not searched
            // with the current text.
            if (isSearchPost) {
                viewPager.setCurrentItem(POST_FRAGMENT_INDEX);
                tvSearch.setTextColor(getResources().getColor(R.color.app_main));
                tvSearchFans.setTextColor(getResources().getColor(R.color.text_secondary));
            } else {
                viewPager.setCurrentItem(POST_FRAGMENT_FANS);
                tvSearch.setTextColor(getResources().getColor(R.color.text_secondary));
                tvSearchFans.setTextColor(getResources().getColor(R.color.app_main));
            }
            break;
        case R.id.tv_cancel:
            // Cancel behaves like the Back key for the host activity.
            getActivity().onBackPressed();
            break;

        default:
            break;
        }

    }

}
