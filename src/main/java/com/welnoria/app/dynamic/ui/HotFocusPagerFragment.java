/*
 * Shows one banner image. onCreate reads the URL from the "key-string" argument, and onCreateView
 * inflates the layout once and loads that URL into its FlagImageView, with a default thumbnail as
 * placeholder.
 */
package com.welnoria.app.dynamic.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnoria.app.R;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.FlagImageView;

public class HotFocusPagerFragment extends Fragment {


    private String img;
    private View rootView;
    private String TAG = "HotFocusPagerFragment";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.i(TAG, "HotFocusPagerFragment onCreate");
        Bundle b = getArguments();
        // Without arguments img stays null, and null is what reaches the loader.
        if (b != null) {
            img = b.getString("key-string");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.i(TAG, "HotFocusPagerFragment onCreateView");
        // The inflated view is kept in rootView, so when the view is requested again the same view
        // and its loaded image come back without a second inflate or load.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.hot_focus_fragment, container, false);
            FlagImageView fiv = (FlagImageView) rootView.findViewById(R.id.focus_img);
            LoadImageHelper.loadFlagImageWithinCache(getActivity(), img, fiv, R.drawable.thumbnails_default);
        }
        return rootView;
    }



}
