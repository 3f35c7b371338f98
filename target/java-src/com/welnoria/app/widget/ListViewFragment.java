package com.welnoria.app.widget;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;

/**
 * Base for fragments that show a RefreshListView from match_live_fragment. Subclasses supply the
 * adapter and decide what a refresh does.
 */
public abstract class ListViewFragment extends BaseFragment {


    protected RefreshListView listView;
    protected LinearLayout contentView;
    protected RelativeLayout floatView;
    protected ImageButton refreshIB;
    protected RefreshPinnedAdapter refreshAdapter;
    protected RefreshPinnedAdapter adapter;
    protected Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.match_live_fragment, container, false);
        listView = (RefreshListView) view.findViewById(R.id.match_live_fragment_listview);
        contentView = (LinearLayout) view.findViewById(R.id.match_live_fragment_contentview);
        floatView = (RelativeLayout) view.findViewById(R.id.match_live_fragment_floatview);

        // initAdapter runs inside onCreateView, so any subclass state it reads must be ready
        // before the view is created.
        refreshAdapter = initAdapter();
        listView.setAdapter(refreshAdapter);

        handler = new Handler();
        // Posted rather than called directly, so the reload runs on the main thread after
        // onCreateView has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listView.reload();
            }
        });
        return view;
    }

    public RefreshListView getListView() {
        return listView;
    }

    @SuppressLint("NewApi")
    public void addRefreshIB() {

        refreshIB = new ImageButton(getActivity());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        float density = getActivity().getResources().getDisplayMetrics().density;
        params.setMargins(0, 0, (int) (10 * density), (int) (10 * density));

        refreshIB.setImageResource(R.drawable.btn_match_refresh);
        refreshIB.setBackground(new ColorDrawable(Color.TRANSPARENT));

        floatView.addView(refreshIB, params);

        refreshIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();
            }
        });

    }

    public abstract void refresh();

    protected abstract RefreshPinnedAdapter initAdapter();
}
