package com.welnoria.app.widget.photos;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnoria.app.R;
import com.welnoria.app.util.ToastUtils;

public class SimplePhotosFragment extends PhotosBaseFragment<String> {
    private String TAG = SimplePhotosFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The casts tie this fragment to SimplePhotosActivity; any other host activity throws
        // ClassCastException. The image list comes from that activity.
        addDateNotifyDataSetChanged(((SimplePhotosActivity) getActivity()).list);

        int position = ((SimplePhotosActivity) getActivity()).position;
        // The activity's starting position is applied only when the adapter has more pages than
        // that index. Otherwise the pager stays on its default page.
        if (viewPager != null && pagerAdapter != null && pagerAdapter.getCount() > position) {
            viewPager.setBackgroundColor(Color.BLACK);
            viewPager.setCurrentItem(position);
        }
        viewPager.setBackgroundColor(Color.BLACK);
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
        if (viewPager != null && pagerAdapter != null) {
            // Reaching onLeft while on the last page shows the "last photo" toast instead of
            // moving.
            if (viewPager.getCurrentItem() == pagerAdapter.getCount() - 1) {
                ToastUtils.show(getActivity(), R.drawable.app_toast_failure, getActivity().getResources().getString(R.string.photos_last));
            }
        }
    }

    @Override
    public void onRight() {
        if (viewPager != null) {
            if (viewPager.getCurrentItem() == 0) {
                ToastUtils.show(getActivity(), R.drawable.app_toast_failure, getActivity().getResources().getString(R.string.photos_first));
            }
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

    protected void onSaveCurrentImage() {
        // The bounds check keeps list.get from reading past the list when the current page index
        // exceeds its size.
        if (viewPager != null && list != null && list.size() > viewPager.getCurrentItem()) {
            onSaveImage(list.get(viewPager.getCurrentItem()));
        }
    }

    protected void onShareCurrentImage(String id, String content) {
        if (viewPager != null && list != null && list.size() > viewPager.getCurrentItem()) {
            onShareImage(list.get(viewPager.getCurrentItem()), id, content);
        }
    }
}
