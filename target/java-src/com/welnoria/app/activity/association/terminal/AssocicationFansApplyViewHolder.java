package com.welnoria.app.activity.association.terminal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.User;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

public class AssocicationFansApplyViewHolder extends PullItemViewHolder<User> {
    private Context context;
    private TextView apply;

    public AssocicationFansApplyViewHolder(Context context) {
        this.context = context;
    }

    @Override
    public void binderData(int headerPosition, User t) {
        if (getView() != null) {
            setTextDefault(apply," ~ 我要当会长  ~");
        }
    }

    @Override
    public View getView() {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_association_fans_pinned, null);
            apply = (TextView) view.findViewById(R.id.tv_header);
        }
        return view;
    }
}
