/*
 * Shows tag search results, the saved search history and a footer grid of recommended tags in one
 * list. On start, the history saved in SharedPreferences is loaded into list and listSearch and
 * shown as history items, and addFooterView builds the grid and fetches recommendations once with
 * Ion. SearchPostAndFansFragment sets keywordName and triggers a load; getUrl, getParamsKV,
 * getSubType and parse then feed the PullSaveFragment base, and parse switches the adapter to
 * result items. Tapping a result or a recommended tag appends it to listSearch, keeps at most nine
 * entries, saves the history and opens SearchPostResultActivity with the tag under "key_string".
 */
package com.welnoria.app.activity.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.activity.base.pullsavefragment.PullSaveFragment;
import com.welnoria.app.adapter.KeywordAdapter;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.KeyWord;
import com.welnoria.app.model.KeywordExtra;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.CstGridView;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchPostFragment extends PullSaveFragment<KeyWord, KeywordExtra> {

    private String TAG = "SearchAssociationFragment";

    private KeywordAdapter listAdapter;
    private KeywordAdapter recommendAdapter;

    private CstGridView gvRecommendKeyword;
    private View recommendFooterView;

    /**
     * Tags from the last recommendation response. Grid positions index into it, and it stays null
     * until a response with data arrives.
     */
    private List<KeyWord> listRecommend;

    /**
     * Starts empty, so getUrl returns null until the parent sets a keyword.
     */
    private String keywordName = "";
    /**
     * History entries in the order they were added; saving copies their tags into history.
     */
    private List<KeyWord> listSearch;
    private Set<String> history;
    private SharedPreferences sp;
    /**
     * History is stored in "welnoria_file_post" as a string set, so order is not kept and duplicates
     * collapse.
     */
    private final String PREF_WELNORIA_POST_SEARCH_KEY = "pref_welnoria_post_search_key";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        history = new HashSet<String>();
        listSearch = new ArrayList<KeyWord>();
        // onSearchHistoryRead reads sp and adds to listSearch, so both must exist before it runs.
        sp = getActivity().getSharedPreferences("welnoria_file_post", Context.MODE_PRIVATE);
    }

    @Override
    protected void onInitView(LayoutInflater inflater, ViewGroup container) {
        super.onInitView(inflater, container);
        // Runs after super.onInitView and needs listAdapter, which is created in
        // getPullListAdapter, to exist already.
        onSearchHistoryRead();
    }

    /**
     * 读取搜索历史记录
     */
    public void onSearchHistoryRead() {
        // copy, since the set returned by SharedPreferences must not be modified
        history = new HashSet<String>(sp.getStringSet(PREF_WELNORIA_POST_SEARCH_KEY, new HashSet<String>()));
        // HashSet order is unspecified, so history items appear in no fixed order; each saved tag
        // becomes a KeyWord added to both the shown list and listSearch.
        for (String s : history) {
            KeyWord keyWord = new KeyWord();
            keyWord.setTag(s);
            list.add(keyWord);
            listSearch.add(keyWord);
        }
        LogUtil.i(TAG, list.toString());
        LogUtil.i(TAG, listSearch.toString());
        listAdapter.notifyDataSetChanged();
        listAdapter.setItemType(KeywordAdapter.ITEM_SEARCH_HISTORY);
    }

    /**
     * 保存搜索历史记录
     */
    public void onSearchHistorySave() {
        LogUtil.i(TAG, listSearch.toString());
        // The set is rebuilt from listSearch on every save, so tags repeated in listSearch are
        // stored once. Example: listSearch [a, b, a] saves {a, b}.
        history.clear();
        for (KeyWord keyWord : listSearch) {
            history.add(keyWord.getTag());
        }
        LogUtil.i(TAG, history.toString());
        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet(PREF_WELNORIA_POST_SEARCH_KEY, history);
        // commit writes synchronously on the calling thread; its boolean result is not checked.
        editor.commit();
    }

    @Override
    public void addFooterView() {
        // The footer view is created before the request so that recommendAdapter exists when the
        // response is bound.
        onRecommendKeywordViewCreate();
        onRecommendKeywordRequest();
    }

    /**
     * 不需要下拉刷新
     */
    @Override
    public void onListViewInit() {
        super.onListViewInit();
        listView.setPullDownEnable(false);
    }

    private void onRecommendKeywordViewCreate() {
        // Starts with a null list; onSearchRecommendKeywordBinder supplies one when the response
        // arrives.
        recommendAdapter = new KeywordAdapter(getActivity(), null, KeywordAdapter.ITEM_SEARCH_RECOMMNED);
        recommendFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_recommend_keyword, null);
        gvRecommendKeyword = (CstGridView) recommendFooterView.findViewById(R.id.grid_recommend);
        gvRecommendKeyword.setAdapter(recommendAdapter);
        gvRecommendKeyword.setNumColumns(3);
        gvRecommendKeyword.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Bundle bundle = getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // Taps are ignored until recommendations have loaded, and also when the position
                // is out of range.
                if (listRecommend != null && listRecommend.size() > position) {
                    bundle.putString("key_string", listRecommend.get(position).getTag());
                    bundle.putBoolean("key_boolean", false);
                    listSearch.add(listRecommend.get(position));
                    // Caps history at nine: the tenth addition drops the oldest entry at index 0.
                    if (listSearch.size() > 9) {
                        listSearch.remove(0);
                    }
                    onSearchHistorySave();
                    JumpUtil.toActivity(getActivity(), SearchPostResultActivity.class, bundle, true, false);
                }
            }
        });
        // The footer is added only when listView already exists.
        if (recommendFooterView != null && listView != null) {
            listView.addFooterView(recommendFooterView);
        }
    }

    @Override
    public void initDataView(boolean isCreate) {

    }

    private void onRecommendKeywordRequest() {
        // Requests recommendations from the search endpoint with an empty key, sending the stored
        // token and device id as body parameters.
        Ion.with(getActivity()).load("https://api.sportsforum.example/bbs/api/search/tag").setBodyParameter("token", AccountHelper.readToken(getActivity()))
                .setBodyParameter("udid", DevUtil.getDeviceId(getActivity())).setBodyParameter("key", "")
                .as(new TypeToken<DataWrapper<KeywordExtra>>() {
                }).setCallback(new FutureCallback<DataWrapper<KeywordExtra>>() {

                    @Override
                    public void onCompleted(Exception e, DataWrapper<KeywordExtra> result) {
                        // Failures are only printed, leaving the grid empty and listRecommend
                        // null.
                        if (e != null) {
                            e.printStackTrace();
                        } else if (result != null && result.getCode() == 0) {
                            KeywordExtra extra = result.getData();
                            if (extra != null) {
                                listRecommend = extra.getList();

                                onSearchRecommendKeywordBinder(extra.getList());
                            }
                        }
                    }
                });
    }

    private void onSearchRecommendKeywordBinder(List<KeyWord> list) {
        LogUtil.i(TAG, "binder " + list.toString());
        recommendAdapter.setList(list);
        recommendAdapter.notifyDataSetChanged();
    }

    @Override
    public List<KeyWord> parse(DataWrapper<KeywordExtra> t) {
        // Returns the result list, or null when the wrapper or its data is missing. The adapter
        // switches to result items only for a non-empty list, so an empty result keeps the current
        // item type.
        List<KeyWord> temp = null;

        if (t != null && t.getData() != null) {
            temp = t.getData().getList();
            if (temp != null && temp.size() > 0 && listAdapter != null) {
                listAdapter.setItemType(KeywordAdapter.ITEM_SEARCH_RESULT);
                listAdapter.notifyDataSetChanged();
            }
        }
        return temp;
    }

    @Override
    public PullListAdapter<KeyWord> getPullListAdapter() {
        // Builds the adapter over the shared list in result mode and keeps it in listAdapter, so
        // parse and onSearchHistoryRead can switch its item type.
        listAdapter = new KeywordAdapter(getActivity(), list, KeywordAdapter.ITEM_SEARCH_RESULT);
        return listAdapter;
    }

    @Override
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                Bundle bundle = getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // Negative ids are skipped; otherwise the id is used as the index into list.
                if (id < 0) {
                    return;
                }
                listSearch.add(list.get((int) id));
                if (listSearch.size() > 9) {
                    listSearch.remove(0);
                }
                onSearchHistorySave();
                bundle.putString("key_string", list.get((int) id).getTag());
                JumpUtil.toActivity(getActivity(), SearchPostResultActivity.class, bundle, true, false);
            }
        };
    }

    @Override
    public String getUrl() {
        // Blank keywords, including spaces only, give no URL.
        if (keywordName.trim().length() == 0) {
            return null;
        }
        return "https://api.sportsforum.example/bbs/api/search/tag";
    }

    @Override
    public Map<String, String> getParamsKV() {
        Map<String, String> map = new HashMap<String, String>();
        // Sends the keyword as-is, untrimmed, under "key".
        map.put("key", keywordName);
        return map;
    }

    @Override
    public Type getSubType() {
        return new TypeToken<DataWrapper<KeywordExtra>>() {
        }.getType();
    }

    public String getKeywordName() {
        return keywordName;
    }

    public void setKeywordName(String keywordName) {
        this.keywordName = keywordName;
    }

    @Override
    public void onRequsetComplete() {
        super.onRequsetComplete();
        // Clears the parent's flag so its next text change or search action can start a request.
        SearchPostAndFansFragment.isSearching = false;
    }

}
