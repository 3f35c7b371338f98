/*
 * Shows the square list from a single fixed url, with transparent dividers, using the shared
 * pull-list base for loading and SquareAdapter for rows. Responses map to SquareParent, and parse
 * returns its list, or null for any other object. Rows have no item click handler, and only
 * pull-down refresh is on.
 */
package com.welnoria.app.dynamic.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.welnoria.app.dynamic.adapter.SquareAdapter;
import com.welnoria.app.dynamic.ui.savefragment.PullListSaveFragment;
import com.welnoria.app.model.Square;
import com.welnoria.app.model.SquareParent;
import com.welnoria.app.view.pulllistview.PullListAdapter;

import java.util.List;

public class SquareFragment extends PullListSaveFragment<Square> {

	@Override
	protected PullListAdapter getAdapter() {
		return new SquareAdapter(getActivity(), list);
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		// Must follow super.initView, which supplies listView; the transparent drawable replaces
		// its default divider.
		listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	protected Class getBeanClass() {
		return SquareParent.class;
	}

	@Override
	protected List<Square> parse(Object object) {
		List<Square> list = null;
		if (object != null && object instanceof SquareParent) {
			SquareParent parent = (SquareParent) object;
			list = parent.getLists();
		}
		return list;
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return null;
	}

	@Override
	protected String getUrl() {
		return "http://api.sports-app.example/api/square_list.jsp?longshort=1";
	}

    @Override
    protected boolean isSavePagerStatus() {
        return true;
    }

    @Override
    protected boolean isPullDown() {
        return true;
    }

    @Override
    protected boolean isPullUp() {
        return false;
    }

    @Override
    protected String getPullDownTimeTag() {
        return getClass().getName();
    }

    @Override
    protected boolean isSaveTabStatus() {
        return true;
    }
}
