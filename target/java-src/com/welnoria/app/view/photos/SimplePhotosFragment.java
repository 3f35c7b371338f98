package com.welnoria.app.view.photos;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnoria.app.R;
import com.welnoria.app.utils.ToastUtils;

/**
 * Pager of String image paths shown inside SimplePhotosActivity.
 */
public class SimplePhotosFragment extends PhotosBaseFragment<String> {

    private String TAG = "SimplePhotosFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast means this fragment only works inside SimplePhotosActivity. Its list and start
        // position come from there, not from the arguments.
        addDateNotifyDataSetChanged(((SimplePhotosActivity) getActivity()).list);
        int temp = ((SimplePhotosActivity) getActivity()).position;
        // The start index is applied only when it is inside the page count. Otherwise the pager
        // stays at its first page.
        if (viewPager != null && pagerAdapter != null && pagerAdapter.getCount() > temp) {
            viewPager.setBackgroundColor(Color.BLACK);
            viewPager.setCurrentItem(temp);
        }
        viewPager.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
        return viewPager;
    }

    @Override
    protected void onPageSelected(int position) {
    }

    @Override
    protected PhotosBasePagerAdapter getAdapter() {
        return new SimplePhotosAdapter(getActivity(), list);
    }

    @Override
    public void onLeft() {
        // A swipe at the last page shows the "last photo" toast instead of moving.
        if (viewPager != null && pagerAdapter != null && viewPager.getCurrentItem() == pagerAdapter.getCount() - 1) {
            ToastUtils.show(getActivity(), R.drawable.app_toast_failure, getActivity().getResources().getString(R.string.photos_last));
        }
    }

    @Override
    public void onRight() {
        // A swipe at the first page shows the "first photo" toast.
        if (viewPager != null && viewPager.getCurrentItem() == 0) {
            ToastUtils.show(getActivity(), R.drawable.app_toast_failure, getActivity().getResources().getString(R.string.photos_first));
        }
    }

    @Override
    public void onUp() {
    }

    @Override
    public void onDown() {
    }

    @Override
    public void onSingleTap() {
    }

    @Override
    public boolean isGuest() {
        return true;
    }

    @Override
    public boolean isDoubleZoom() {
        return true;
    }

    @Override
    public boolean isScale() {
        return true;
    }

    /**
     * 保存图片
     */
    protected void onSaveCurrentImage() {
        if (viewPager != null) {
            // The current index is checked against the list size, so an index past the end saves
            // nothing.
            if (list != null && list.size() > viewPager.getCurrentItem()) {
                String path = list.get(viewPager.getCurrentItem());
                onSaveImage(path);
            }
        }
    }

    protected void onShareCurrentImage(String standpointId, final String content) {
        if (viewPager != null) {
            // An index past the end shares nothing. Otherwise the current path is shared with the
            // given id and content.
            if (list != null && list.size() > viewPager.getCurrentItem()) {
                String path = list.get(viewPager.getCurrentItem());
                onShareImage(path, standpointId, content);
            }
        }
    }
}
