package com.welnoria.app.activity.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragment;
import com.welnoria.app.model.Topic;

/**
 * Search screen with a recent/hot topic list and a search result list shown only while the box has
 * text. Picking a topic from either list returns its name to the caller.
 */
public class SearchTopicFragment extends BaseFragment {

    private TopicFragment topicFragment;
    private SearchTopicListFragment searchFragment;

    private LinearLayout searchLayout;
    private EditText searchEt;
    private TextView cancleTv;
    private ImageView clearIv;

    /**
     * Both child lists share this listener. It records the pick in the recent list, then finishes
     * with RESULT_OK and the topic name under "key_string".
     */
    TopicFragment.OnTopicClickListener onTopicClickListener = new TopicFragment.OnTopicClickListener() {
        @Override
        public void setOnItemClick(Topic topic) {
            topicFragment.addToLocalList(topic);
            Intent intent = new Intent();
            intent.putExtra("key_string", topic.getTopicName());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_topic, container,
                false);
        initView(view);
        initFragment();
        return view;
    }

    private void initFragment() {
        topicFragment = (TopicFragment) Fragment.instantiate(getActivity(),
                TopicFragment.class.getName(), getArguments());
        topicFragment.setOnTopicClickListener(onTopicClickListener);
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_search_topic_content, topicFragment)
                .commit();


        Bundle bundle = new Bundle();
        // These keys are kept as spelled; the search list gets no other arguments.
        bundle.putInt("transfer_position", 1);
        bundle.putBoolean("transfter_first_load", true);
        searchFragment = (SearchTopicListFragment) Fragment.instantiate(
                getActivity(), SearchTopicListFragment.class.getName(), bundle);
        searchFragment.setOnTopicClickListener(onTopicClickListener);
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_search_topic_search_list, searchFragment)
                .commit();
    }

    private void initView(View view) {
        searchLayout = (LinearLayout) view.findViewById(R.id.fragment_search_topic_search_list);
        searchEt = (EditText) view.findViewById(R.id.search_top_banner_search_et);
        cancleTv = (TextView) view.findViewById(R.id.search_top_banner_cancle_tv);
        clearIv = (ImageView) view.findViewById(R.id.search_top_banner_clear);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Reads the box rather than s. Empty text hides the results, and any other text
                // starts a new search on every keystroke.
                if (searchEt.getText().toString().length() == 0) {
                    searchLayout.setVisibility(View.INVISIBLE);
                } else {
                    searchFragment.search(searchEt.getText().toString());
                    searchLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        clearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box fires onTextChanged, which hides the result list.
                searchEt.setText("");
            }
        });
    }

    @Override
    public void initDataView(boolean isCreate) {

    }

}
