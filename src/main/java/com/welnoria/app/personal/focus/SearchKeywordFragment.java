/*
 * Keyword search screen: on creation it loads recommended tags into a grid, and each change in the
 * edit text sends a request with the text as the "key" query and shows the reply in a list. Each
 * request takes a number from a shared counter, and a reply is applied only if no newer request or
 * clearing happened meanwhile. Visibility is switched between the tag layout, the result list and
 * the no-data text. The int passed under "key-int" sets the mode. In association mode, a tapped
 * tag goes back to the calling activity as the "key-string" result. In focus mode, a tapped tag
 * fills the edit text, which starts a search for it. The search button opens the search result
 * activity with the typed key.
 */
package com.welnoria.app.personal.focus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.model.Search;
import com.welnoria.app.search.SearchTagAdapter;
import com.welnoria.app.standpoint.focus.FocusMenuFragment;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.utils.ToastUtils;

/**
 * @description:搜索关键字
 */
public class SearchKeywordFragment extends BaseFragment {
    
    private View rootView;
    private LinearLayout searchTagLayout;
    private TextView search;
    private ImageView cancle;
    private EditText editText;
    private ListView listView;
    private SearchKeywordAdapter listAdapter;
    private SearchTagAdapter tagAdapter;
    /**
     * tag backs the recommended grid and result backs the list; the item click listeners index
     * into their lists by the clicked position.
     */
    private Search tag;
    private Search result;
    /**
     * Mode read in onCreate and compared against FocusMenuFragment.SELECT_ASSOCIATION and
     * SELECT_FOCUS by both item click listeners.
     */
    private int action;
    private GridView gridView;
    private TextView noDataView;
    /**
     * Request counter shared by excuteSearch and the clearing branch of the text watcher. Example:
     * typing "a" then "ab" sends requests 1 and 2; if the reply to 1 arrives after the reply to 2,
     * its 1 no longer equals 2 and it is dropped.
     */
    private int searchSeq;
    private OnRecommenderItemClickListener  onRecommenderItemClickListener;
    
    public OnRecommenderItemClickListener getOnRecommenderItemClickListener() {
        return onRecommenderItemClickListener;
    }

    public void setOnRecommenderItemClickListener(OnRecommenderItemClickListener onRecommenderItemClickListener) {
        this.onRecommenderItemClickListener = onRecommenderItemClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment needs an arguments bundle; if the key is absent, Bundle.getInt returns 0.
        action = getArguments().getInt("key-int");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation; when reused it is detached from its old
        // parent first, because a View can have only one parent and adding an attached one throws.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.keyword_search, container, false);
            initView();
        } else {
            ViewGroup p = (ViewGroup )rootView.getParent();;
            if (p != null) {
                p.removeView(rootView);
            }
        }
        return rootView;
    }
    
    private void initView() {
        search = (TextView)rootView.findViewById(R.id.search);
        cancle = (ImageView)rootView.findViewById(R.id.cancle);
        editText = (EditText)rootView.findViewById(R.id.edt_search);
        listView = (ListView)rootView.findViewById(R.id.search_list);
        gridView = (GridView)rootView.findViewById(R.id.recommend);
        searchTagLayout = (LinearLayout) rootView.findViewById(R.id.search_tag_layout);
        noDataView = (TextView)rootView.findViewById(R.id.no_data);
        noDataView.setVisibility(View.GONE);
        cancle.setVisibility(View.GONE);
        // The tag request is asynchronous, so the grid has no adapter and tag stays null until the
        // reply arrives.
        initSearchTag();
        
        gridView.setOnItemClickListener(gridItemClickListener);
        listView.setOnItemClickListener(listItemClickListener);
        search.setOnClickListener(clickListener);
        cancle.setOnClickListener(clickListener);
        
        // Starts with no data; setData fills it from the first non-empty search reply.
        listAdapter = new SearchKeywordAdapter(getActivity(), null);
        listView.setAdapter(listAdapter);
        
        editText.setOnKeyListener(new View.OnKeyListener() {
            
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ENTER on key-up searches, so one press runs one search and not two;
                // returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    String content = editText.getText().toString();
                    excuteSearch(content);
                    return true;
                }
                return false;
            }
        });
        
        editText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change starts its own request. Only the response to the latest request
                // updates the list.
                if (s != null && !"".equals(s) && s.length() > 0) {
                    cancle.setVisibility(View.VISIBLE);
                    excuteSearch(s.toString());
                } else {
                    // Bumping the counter without a request makes any pending reply stale, so a
                    // late reply cannot replace the tag view with a list after the box was
                    // emptied.
                    searchSeq++;
                    searchTagLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.GONE);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
    }
    
    private void initSearchTag() {
        // On error or a null reply the grid keeps no adapter and tag stays null, so grid taps do
        // nothing.
        Ion.with(getActivity())
        .load("http://api.sportsapp.example/bbs/api/search/tag")
        .as(new TypeToken<DataWrapper<Search>>() {
        }).setCallback(new FutureCallback<DataWrapper<Search>>() {
            
            @Override
            public void onCompleted(Exception e, DataWrapper<Search> result) {
                if (e != null || result == null) {
                    if (e != null) {
                        e.printStackTrace();
                    }
                } else {
                    if (result.getData() != null) {
                        tag = result.getData();
                        tagAdapter = new SearchTagAdapter(getActivity(), tag.getList());
                        gridView.setAdapter(tagAdapter);
                    }
                }
            }
        });
    }
    
    private void excuteSearch(String content) {
        // Pre-increment both advances the shared counter and captures this request's number for
        // the callback.
        final int seq = ++searchSeq;
        Ion.with(getActivity())
        .load("http://api.sportsapp.example/bbs/api/search/tag").addQuery("key", content)
        .as(new TypeToken<DataWrapper<Search>>() {
        }).setCallback(new FutureCallback<DataWrapper<Search>>() {
            
            @Override
            public void onCompleted(Exception e, DataWrapper<Search> result) {
                if (seq != searchSeq) {
                    return;
                }
                if (e != null || result == null) {
                    if (e != null) {
                        e.printStackTrace();
                    }
                } else {
                    // Result is stored before the emptiness check, so list taps after an empty
                    // reply read the new, empty data.
                    SearchKeywordFragment.this.result = result.getData();
                    if (SearchKeywordFragment.this.result != null && SearchKeywordFragment.this.result.getList() != null && SearchKeywordFragment.this.result.getList().size() > 0) {
                        searchTagLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                        listAdapter.setData(SearchKeywordFragment.this.result.getList());
                        listAdapter.notifyDataSetChanged();
                    } else {
                        // An empty result hides both the tags and the list and shows the no-data view.
                        searchTagLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
    
    private void toSearResult(String key) {
        JumpUtils.toSearchResultActivity(getActivity(), key);
    }
    
    private View.OnClickListener clickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            if (v.getId() == search.getId()) {
                String key = editText.getText().toString();
                // An empty key shows a warning toast and does not navigate.
                if (TextUtils.isEmpty(key)) {
                    ToastUtils.showWarningToast(getActivity(), "请输入关键字");
                } else {
                    toSearResult(key);
                }
            } else if (v.getId() == editText.getId()) {
                editText.setFocusable(true);
            } else if (v.getId() == cancle.getId()) {
                if (editText != null) {
                    // Clearing the text fires onTextChanged with empty text, which shows the tags
                    // again and invalidates pending replies.
                    editText.setText("");
                    cancle.setVisibility(View.INVISIBLE);
                }
            }
        }
    };
    
    private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (tag != null && tag.getList() != null) {
                // Association mode puts the tag in the result intent and closes through
                // onBackPressed; focus mode sets the edit text, whose watcher then searches for
                // that tag.
                if (action == FocusMenuFragment.SELECT_ASSOCIATION) {
                    Intent intent = new Intent();
                    intent.putExtra("key-string", tag.getList().get(position).getTag());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().onBackPressed();
                } else if (action == FocusMenuFragment.SELECT_FOCUS) {
                    editText.setText(tag.getList().get(position).getTag());
                }
            }
        }
    };
    
    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List taps act only in association mode; the position matches result's list because
            // that same list was passed to setData.
            if (result != null && result.getList() != null) {
                if (action == FocusMenuFragment.SELECT_ASSOCIATION) {
                    Intent intent = new Intent();
                    intent.putExtra("key-string", result.getList().get(position).getTag());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().onBackPressed();
                }
            }
        }
    };
    
    /**
     * Callback type for recommended item taps, stored through the getter and setter above.
     */
    public interface OnRecommenderItemClickListener {

         public void onReCommnederItemClick(AdapterView<?> parent , View view,
                int position, long id) ;

    }
}
