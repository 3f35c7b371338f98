/*
 * Lists the messages in which the user was mentioned, using the at-message endpoint. Tapping a row
 * opens the post screen for that message's tid.
 */
package com.welnoria.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.welnoria.app.activity.base.pullsavefragment.PullSaveFragment;
import com.welnoria.app.activity.post.PostTerminalActivity;
import com.welnoria.app.adapter.MessageAtMeAdapter;
import com.welnoria.app.model.AtMeMessage;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;

public class UserMessageAtMeFragment extends PullSaveFragment<AtMeMessage,AtMeMessage> {
    @Override
    public PullListAdapter<AtMeMessage> getPullListAdapter() {
        return new MessageAtMeAdapter(getActivity(),list);
    }

    @Override
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row id is cast to int and used as the index into list. Ids outside the list's
            // range do nothing when tapped.
            int pos=(int)id;
            if (pos>=0&&pos<list.size()){
                Bundle bundle=new Bundle();
                // The tid is passed as a string under "key_string", and the post screen is opened
                // from it.
                bundle.putString("key_string", list.get(pos).getTid()+"");
                JumpUtil.toActivity(getActivity(), PostTerminalActivity.class,bundle,true,false);
            }
            }
        };
    }

    @Override
    public String getUrl() {
        return "http://api.sample-sports.example/user/api/msg/at";
    }

    @Override
    public Type getType() {
        return new TypeToken<DataListWrapper<AtMeMessage>>() {}.getType();
    }
}
