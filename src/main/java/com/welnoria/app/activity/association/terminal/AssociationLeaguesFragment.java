/*
 * Shows the leagues that belong to one association as a pull-to-refresh list. PullSaveFragment
 * runs the request and keeps the shared `list`; this class only supplies the pieces it needs. It
 * reads the association from its arguments, sends its id as the single "id" parameter to the
 * leagues endpoint, and has Gson decode the reply as a DataListWrapper of League. Tapping a row
 * opens LeagueActivity for that league.
 */
package com.welnoria.app.activity.association.terminal;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.welnoria.app.activity.base.pullsavefragment.PullSaveFragment;
import com.welnoria.app.activity.league.LeagueActivity;
import com.welnoria.app.adapter.LeagueAdapter;
import com.welnoria.app.model.Association;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.League;
import com.welnoria.app.model.LeagueExtra;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssociationLeaguesFragment extends PullSaveFragment<League, LeagueExtra> {

    private String TAG = "AssociationLeagueFragment";
    private String associationId;
    private Association association;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The association must be in the arguments under "key_bean". Concatenating getId() with ""
        // turns the id into its string form, for example 42 becomes "42".
        association = (Association) getArguments().getSerializable("key_bean");
        associationId = association.getId() + "";
        if (associationId == null) {
            associationId = getArguments().getString("key_string");
        }
    }

    @Override
    public PullListAdapter<League> getPullListAdapter() {
        return new LeagueAdapter(getActivity(), list);
    }

    @Override
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A ListView gives header and footer rows a negative id, so taps on them are
                // ignored. For data rows the id, not the position, is used as the index into
                // `list`, so header rows do not shift it.
                if ((int) id < 0) {
                    return;
                }
                League data = list.get((int) id);
                Bundle bundle = new Bundle();
                // The league goes under "key_bean", the same key this fragment reads its own
                // association from.
                bundle.putSerializable("key_bean", data);
                JumpUtil.toActivity(getActivity(), LeagueActivity.class, bundle, true, false);
            }
        };
    }

    @Override
    public String getUrl() {
        return "http://api.fanforum.example/bbs/api/club/leagues";
    }

    @Override
    public Map<String, List<String>> getParams() {
        // The base class takes each parameter as a list of values, so "id" is sent as a
        // one-element list.
        Map<String, List<String>> kv = new HashMap<String, List<String>>();
        List<String> value = new ArrayList<String>();
        value.add(associationId);
        kv.put("id", value);
        return kv;
    }

    @Override
    public Type getType() {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can build
        // DataListWrapper<League> even though generics are erased at runtime.
        Type t = new TypeToken<DataListWrapper<League>>() {
        }.getType();
        return t;
    }
}
