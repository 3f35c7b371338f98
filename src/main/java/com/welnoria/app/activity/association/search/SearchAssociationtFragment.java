/*
 * Searches associations by name and shows a grid of recommended associations below the results.
 * The search box is a header in pullLayoutTop. Pressing the keyboard search action stores the
 * term, moves it to the front of the history, and starts a pull-down refresh that queries the club
 * find endpoint with the term as "key". The recommendation grid is a list footer filled by a
 * separate Ion request to the same endpoint. History is loaded from SharedPreferences in onCreate
 * and written back as JSON in onDestroy. Picking an association opens its terminal screen or, in
 * TYPE_PUBLISH mode, returns it to the calling activity.
 */
package com.welnoria.app.activity.association.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.activity.association.terminal.AssociationTerminalActivity;
import com.welnoria.app.activity.base.pullsavefragment.PullSaveFragment;
import com.welnoria.app.adapter.AssociationAdapter;
import com.welnoria.app.adapter.RecommendAssociationAdapter;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.model.Association;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.orm.AssociationSearch;
import com.welnoria.app.orm.AssociationSearchDao;
import com.welnoria.app.orm.DaoSession;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.CstGridView;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchAssociationtFragment extends PullSaveFragment<Association, Association> {
    /**
     * 选中社团后作为结果返回给调用方
     */
    public static final int TYPE_PUBLISH = 2;

    /**
     * 正常的进入
     */
    public static final int TYPE_NORMAL = 1;
    private final String TAG = "SearchAssociationtFragment";
    /**
     * Private preferences file that holds the search history as a JSON array under the key
     * "SearchAssociationtFragment".
     */
    private SharedPreferences sharedPreferences;
    /**
     * Created once in onCreate and reused by saveHistory.
     */
    private SharedPreferences.Editor editer;
    private EditText etSearch;
    private ImageView ivDelete;
    private TextView tvCancel;
    private CstGridView gvRecommenAssociatin;
    private RecommendAssociationAdapter recommendAdapter;
    private View recommendFooterView;
    /**
     * Current search term. It starts empty, so getUrl returns null until the user searches.
     */
    private String searchName = "";
    /**
     * Recommended associations from the last successful request; grid clicks use the row id as an
     * index into this list.
     */
    private List<Association> recommendAssociation;
    /**
     * Search history with the most recent term first; addStringToHistory removes an existing copy
     * before inserting at the front.
     */
    private List<String> history;
    private Gson gson;
    /**
     * Mode flag compared against TYPE_PUBLISH; onCreate replaces it with the "key_int" argument.
     */
    private int mType = TYPE_NORMAL;

    public SearchAssociationtFragment() {
        super();
        // Created in the constructor so that onCreate and onDestroy can serialize history.
        gson = new Gson();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing "key_int" gives 0, which is not TYPE_PUBLISH, so clicks then behave as in
        // normal mode. getArguments() must not be null here.
        mType = getArguments().getInt("key_int");
        sharedPreferences = getActivity().getSharedPreferences("welnoria_file_association", Context.MODE_PRIVATE);
        editer = sharedPreferences.edit();
        // History must be loaded here, before any search, because addStringToHistory uses history
        // without a null check.
        getHistoryFormLocal();
    }

    @Override
    public void onDestroy() {
        // History is written only here, so searches are kept only when onDestroy runs.
        saveHistory();
        super.onDestroy();
    }

    private void saveHistory() {
        String json = gson.toJson(history);
        // commit() writes synchronously; getHistoryFormLocal reads the same key back.
        editer.putString("SearchAssociationtFragment", json).commit();
    }

    private void getHistoryFormLocal() {
        String json = sharedPreferences.getString("SearchAssociationtFragment", "");
        // An empty or absent value starts a new list. Otherwise Gson parses into a raw ArrayList,
        // where JSON strings come back as String elements.
        if (TextUtils.isEmpty(json))
            history = new ArrayList<String>();
        else
            history = gson.fromJson(json, ArrayList.class);
    }

    @Override
    public void addHeaderView() {
        onTopLayoutInflater();
    }

    @Override
    public void addFooterView() {
        // The footer must exist before its request completes, because
        // onSearchRecommendAssociationBinder writes into recommendAdapter.
        onRecommendAssociationViewCreate();
        onRecommendAssociationRequest();
    }

    @Override
    public void onListViewInit() {
        super.onListViewInit();

        // Pull-down by gesture is turned off after the base init; searches still refresh through
        // listView.onAutoPullDown() from the editor action.
        listView.setPullDownEnable(false);
    }

    private void onTopLayoutInflater() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_association_search, null);
        etSearch = (EditText) v.findViewById(R.id.et_search);
        ivDelete = (ImageView) v.findViewById(R.id.iv_search);
        tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears both the stored term and the field; no refresh is started, so the shown
                // results stay until the next search.
                searchName = "";
                etSearch.setText("");
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSearch = false;
                // Only the IME search action is consumed; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchName = etSearch.getText().toString();
                    // The term is set before the refresh so that getUrl and getParamsKV see it. A
                    // blank term makes getUrl return null.
                    listView.onAutoPullDown();
                    isSearch = true;
                    addStringToHistory(searchName);
                }
                return isSearch;
            }
        });
        pullLayoutTop.addView(v);

    }

    private void addStringToHistory(String str) {
        // An existing term moves to the front, e.g. history [b, a] followed by a search for a
        // gives [a, b].
        if (history.contains(str)) {
            history.remove(history.indexOf(str));
        }
        history.add(0, str);
    }

    private List<Association> onSearchHistoryDataRead() {
        return null;
    }

    private void onSearchHistoryDataSave(List<Association> list) {
        // Inserts one AssociationSearch row per association, storing the id as a string together
        // with the name.
        DaoSession daoSession = MApplication.getDaoSession();
        AssociationSearchDao associationDao = daoSession.getAssociationSearchDao();
        for (Association association : list) {
            associationDao.insert(new AssociationSearch(association.getId() + "", association.getName()));
        }
    }

    private void onRecommendAssociationRequest() {

        // This request sends only token and udid, with no search key, to the same find endpoint
        // that searches use; its result fills the footer grid.
        Ion.with(getActivity())
                .load("https://api.forum.example/bbs/api/club/find")
                .setBodyParameter("token", AccountHelper.readToken(getActivity()))
                .setBodyParameter("udid", DevUtil.getDeviceId(getActivity()))
                .as(new TypeToken<DataListWrapper<Association>>() {
                })
                .setCallback(new FutureCallback<DataListWrapper<Association>>() {

                    @Override
                    public void onCompleted(Exception e, DataListWrapper<Association> result) {

                        // Errors are only printed and non-zero codes are ignored, so in both cases
                        // the grid keeps its current content.
                        if (e != null) {
                            e.printStackTrace();
                        } else if (result != null) {
                            LogUtil.i(TAG, result.toString());
                            switch (result.getCode()) {
                                case 0:
                                    onSearchRecommendAssociationBinder(result.getData());
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });

    }

    private void onRecommendAssociationViewCreate() {
        // The adapter starts with a null list; onSearchRecommendAssociationBinder fills it later.
        recommendAdapter = new RecommendAssociationAdapter(getActivity(), null, true);
        recommendFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_recommend_keyword, null);
        gvRecommenAssociatin = (CstGridView) recommendFooterView.findViewById(R.id.grid_recommend);
        gvRecommenAssociatin.setAdapter(recommendAdapter);
        gvRecommenAssociatin.setNumColumns(3);
        gvRecommenAssociatin.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Normal mode opens the terminal screen and puts the id under "key_id" into the
                // fragment's own arguments bundle, or into a new bundle if there is none. Publish
                // mode returns the association as "key_bean" with RESULT_OK and finishes the host
                // activity.
                if (mType != TYPE_PUBLISH) {

                    Bundle bundle = getArguments();
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    // The grid's row id indexes recommendAssociation, which is set before the
                    // adapter receives the list.
                    bundle.putString("key_id", recommendAssociation.get((int) id).getId() + "");
                    JumpUtil.toActivity(getActivity(), AssociationTerminalActivity.class, bundle, true, false);
                } else {
                    LogUtil.i(this, "onitemclick --L>publish" + mType);
                    Intent intent = new Intent();
                    intent.putExtra("key_bean", (Serializable) recommendAssociation.get((int) id));
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        });

        // The footer is added only when listView already exists; otherwise the grid is built but
        // never shown.
        if (recommendFooterView != null && listView != null) {
            listView.addFooterView(recommendFooterView);
        }

    }

    private void onSearchRecommendAssociationBinder(List<Association> list) {
        // The field and the adapter get the same list reference, which keeps click indices in step
        // with what the grid shows.
        recommendAssociation = list;
        recommendAdapter.setList(list);
        recommendAdapter.notifyDataSetChanged();
    }

    @Override
    public PullListAdapter<Association> getPullListAdapter() {
        return new AssociationAdapter(getActivity(), list);
    }

    @Override
    public AdapterView.OnItemClickListener getOnItemClickListener() {

        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores ids outside the adapter's list, such as the -1 that ListView reports for
                // header and footer rows.
                if (id < 0 || id >= getAdapter().getList().size()) {
                    return;
                }
                LogUtil.i(this, "onitemclick --L>TYPE_NORMAL" + mType + getAdapter().getList().get((int) id).toString());
                if (mType != TYPE_PUBLISH) {
                    Bundle bundle = getArguments();
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    bundle.putString("key_id", list.get((int) id).getId() + "");
                    JumpUtil.toActivity(getActivity(), AssociationTerminalActivity.class, bundle, true, false);
                } else {
                    LogUtil.i(this, "onitemclick --L>publish" + mType);
                    Intent intent = new Intent();
                    intent.putExtra("key_bean", (Serializable) getAdapter().getList().get((int) id));
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        };
    }

    @Override
    public String getUrl() {
        // A blank or whitespace-only term gives null, e.g. "  " trims to length 0; a term like
        // "abc" gives the find endpoint.
        return searchName.trim().length() == 0 ? null : "https://api.forum.example/bbs/api/club/find";
    }


    @Override
    public Map<String, String> getParamsKV() {
        Map<String, String> map = new HashMap<String, String>();
        // The term is sent untrimmed, so surrounding spaces reach the server.
        map.put("key", searchName);
        return map;
    }


    @Override
    public Type getType() {
        // Search results are read as DataListWrapper<Association>, the same shape the
        // recommendation request uses.
        return new TypeToken<DataListWrapper<Association>>() {
        }.getType();
    }

}
