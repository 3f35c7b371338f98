/*
 * Lists the user's private-message conversations from the IM list endpoint and opens a chat with
 * the other party when a row is tapped. The base pull list loads pages into list using getUrl and
 * getType, and ImFriendAdapter draws them.
 */
package com.welnoria.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.welnoria.app.activity.base.pullsavefragment.PullSaveFragment;
import com.welnoria.app.adapter.ImFriendAdapter;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.ImMessage;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;

public class UserMessageFriendsFragment extends PullSaveFragment<ImMessage, ImMessage> {

	@Override
	public PullListAdapter<ImMessage> getPullListAdapter() {
		return new ImFriendAdapter(getActivity(), list);
	}
	/**
	 * 跳转到私信
	 */
	@Override
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A negative id is ignored; any other id is used directly as an index into list.
				if ((int) id < 0) {
					return;
				}
				ImMessage bean = list.get((int)id);
				if (bean != null) {
					// The other party is the sender unless the sender is the current user.
					// Example: with current uid 7, sender 7 and receiver 9, key_id is 9.
					String uid = bean.getSender().getUid();
					if (uid.equals(AccountHelper.readUid(getActivity()))) {
						uid = bean.getReceiver().getUid();
					}
					Bundle b = new Bundle();
					b.putString("key_id", uid);
					String name;
					// The name uses its own test: the sender's nickname when the receiver is the
					// current user, otherwise the receiver's nickname.
					if (bean.getReceiver().getUid().equals(AccountHelper.readUid(getActivity()))) {
						name = bean.getSender().getNickname();
					} else {
						name = bean.getReceiver().getNickname();
					}
					b.putString("key_string", name);
					// UserImActivity gets the peer's uid under key_id and their name under
					// key_string.
					JumpUtil.toActivity(getActivity(), UserImActivity.class, b, true, false);
				}
			}
		};
	}

	@Override
	public String getUrl() {
		return "http://api.forum.example/user/api/im/list";
	}

	@Override
	public Type getType() {
		return new TypeToken<DataListWrapper<ImMessage>>() {}.getType();
	}
}
