/*
 * Lists system messages from the system-message endpoint and, when a row is tapped, passes that
 * message to WelnoriaActionUtil.jumpWithServerMessage. Loading is done by the pull-list base class
 * using getUrl and getType into list, and ServerMessageAdapter draws the rows.
 */
package com.welnoria.app.activity.user;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.welnoria.app.activity.base.pullsavefragment.PullSaveFragment;
import com.welnoria.app.adapter.ServerMessageAdapter;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.ServerMessage;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.WelnoriaActionUtil;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;

public class UserMessageFromServerFragment extends PullSaveFragment<ServerMessage, ServerMessage>{
	
	/**
	 * Log tag used by the tap handler.
	 */
	private String TAG = "UserMessageFromServerFragment";
    /**
     * 跳转到详情
     */
    @Override
    public AdapterView.OnItemClickListener getOnItemClickListener() {

        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// A negative id is ignored; any other id is used as the index into list for both
            	// the log line and the jump.
            	if ((int) id < 0) {
            		return;
            	}
            	// The tapped message's toString is logged before leaving the screen.
            	LogUtil.i(TAG,"servermessage  "+list.get((int)id).toString());
            	WelnoriaActionUtil.jumpWithServerMessage(getActivity(), list.get((int)id));
            }
        };
    }

    @Override
    public String getUrl() {
        return "http://api.forum.example/user/api/msg/sys";
    }

    @Override
    public Type getType() {
        return new TypeToken<DataListWrapper<ServerMessage>>() {}.getType();
    }

    @Override
    public PullListAdapter<ServerMessage> getPullListAdapter() {
        return new ServerMessageAdapter(getActivity(), list);
    }
    
}
