package com.welnoria.app.activity.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.Emoji;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 每页emoji fragment
 *
 */
public class EmojiPageFragment extends Fragment implements
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        View.OnTouchListener {

    private int gridHeight;
    private GridView gridView;
    private EmojiGridAdapter adapter;
    private List<Emoji> list = new ArrayList<>();
    private OnEmojiItemClickListener listener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Each cell image is a quarter of the screen width tall, e.g. 1080px wide gives 270px.
        gridHeight = DevUtil.getScreenWidth(getActivity()) / 4;
        View v = inflater.inflate(R.layout.emoji_slider_view, null);

        // Set by EmojiPageFragmentAdapter.getItem, holding at most 8 emojis for this page.
        List<Emoji> data = getArguments().getParcelableArrayList("key_list");

        list.clear();
        list.addAll(data);

        gridView = (GridView) v.findViewById(R.id.emoji_grid);

        adapter = new EmojiGridAdapter(getActivity(), list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        gridView.setOnTouchListener(this);
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Returning false keeps the grid's normal handling; taps are handled on each ImageView in
     * getView instead.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    class EmojiGridAdapter extends BaseAdapter {

        private List<Emoji> emojis;
        private Context context;


        public EmojiGridAdapter(Context context, List<Emoji> emojis) {
            this.emojis = emojis;
            this.context = context;
        }

        @Override
        public int getCount() {
            return emojis.size();
        }

        @Override
        public Object getItem(int position) {
            return emojis.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // convertView is never reused; every call inflates a fresh cell.
            convertView = LayoutInflater.from(context).inflate(R.layout.emoji_grid_item, null);
            ImageView iv = (ImageView) convertView.findViewById(R.id.img_grid_item);

            FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gridHeight);
            iv.setLayoutParams(parms);

            TextView tv = (TextView) convertView.findViewById(R.id.img_grid_name);


            tv.setText(emojis.get(position).getName());
            // The query string is dropped before appending the suffix, e.g. "x/a.gif?w=1" becomes
            // "x/a.gif/GifFirstFrame".
            ImageLoadHelper.loadImageWithinCache(context, emojis.get(position).getImg().split("\\?")[0] + "/GifFirstFrame", iv, 0, 0, null);
            // position is the index within this page (0 to 7), not within the whole package.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, emojis.get(position).getEmoji());
                    }

                    // The broadcast carries the full image URL, including any query string, unlike
                    // the thumbnail path above.
                    Intent intent = new Intent("emoji_select_action");
                    intent.putExtra("key_string", emojis.get(position).getImg());
                    intent.putExtra("key_int", position);
                    context.sendBroadcast(intent);
                }
            });
            return convertView;
        }
    }
}
