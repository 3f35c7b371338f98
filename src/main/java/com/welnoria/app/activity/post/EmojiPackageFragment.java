/*
 * Builds a paged emoji picker. onCreateView inflates the package layout through a themed context
 * and copies the emoji list passed under "key_list" in the arguments. It then hands that list to
 * an EmojiPageFragmentAdapter, which splits it into pages shown in an EmojiViewPager, with a
 * TabPageIndicator bound to the pager as its tab strip.
 */
package com.welnoria.app.activity.post;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnoria.app.R;
import com.welnoria.app.model.Emoji;
import com.welnoria.app.widget.EmojiViewPager;
import com.welnoria.app.widget.pageindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class EmojiPackageFragment extends Fragment {
    private String TAG = "EmojiPackageFragment";
    private View root;
    private EmojiViewPager viewPager;
    private TabPageIndicator indicator;
    private EmojiPageFragmentAdapter adapter;
    private ArrayList<Emoji> emojis = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The wrapper makes attributes in the inflated layout resolve against
        // Theme_PageIndicatorDefaults, so the indicator picks up its default styles.
        ContextThemeWrapper context = new ContextThemeWrapper(getActivity(), R.style.Theme_PageIndicatorDefaults);
        LayoutInflater localInflater = inflater.cloneInContext(context);
        root = localInflater.inflate(R.layout.emoji_package_fragment, null);

        // The arguments must hold a parcelable list under "key_list"; addAll below throws if it is
        // absent.
        List<Emoji> data = getArguments().getParcelableArrayList("key_list");

        emojis.clear();
        emojis.addAll(data);

        viewPager = (EmojiViewPager) root.findViewById(R.id.emoji_viewpager);
        indicator = (TabPageIndicator) root.findViewById(R.id.emoji_indicator);
        indicator.setDeviceWeight(true);
        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment.
        adapter = new EmojiPageFragmentAdapter(getChildFragmentManager(), getActivity(), emojis, null);

        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        return root;
    }
}
