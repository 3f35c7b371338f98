package com.welnoria.app.activity.publish;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.welnoria.app.R;
import com.welnoria.app.activity.album.ImageLoader;
import com.welnoria.app.main.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for picked picture paths. Type 1 adds a trailing "add" cell, type 2 shows only the
 * pictures, and any other type adds a trailing blank cell.
 */
public class PictureListAdapter extends
        RecyclerView.Adapter<PictureListViewHolder> {

    private List<String> mPicList;
    private Context mContext;
    private int mType;
    private int mPicLimit = Constant.CHOOSE_PHOTO_LIMIT;
    private onPictureListItemClickListener listItemClickListener;

    public PictureListAdapter(Context context, List<String> picList,int type) {
        if (picList != null) {
            this.mPicList = picList;
        } else
            this.mPicList = new ArrayList<String>();

        this.mContext = context;
        this.mType = type;
    }

    @Override
    public int getItemCount() {
        if (mType == 2) {
            return mPicList.size();
        } else {
            // The count is the pictures plus one extra cell, capped at mPicLimit. With a limit of
            // 9, three pictures give 4 cells and nine give 9, so the extra cell disappears at the
            // limit.
            return mPicList == null ? 0 : mPicList.size() + 1 < mPicLimit ? mPicList
                    .size() + 1 : mPicLimit;
        }

    }

    @Override
    public void onBindViewHolder(PictureListViewHolder holder, final int position) {
        // Any position at or past the list size is the extra cell.
        if (position < mPicList.size()) {
            ImageLoader.getInstance()
                    .loadImage(mPicList.get(position), holder.getImageView());
            holder.getImageView().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listItemClickListener != null) {
                        // This reports the position captured at bind time.
                        listItemClickListener.onPictureClick(position);
                    }
                }
            });
        } else {
            if (mType == 1) {
                holder.getImageView().setImageResource(R.drawable.icon_post_add_pic);
                holder.getImageView().setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listItemClickListener != null) {
                            listItemClickListener.onAddPictureClick();
                        }
                    }
                });
            } else {
                // Clears any picture left in a recycled holder.
                holder.getImageView().setImageBitmap(null);
            }
        }

    }

    @Override
    public PictureListViewHolder onCreateViewHolder(
            ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_picture_list, viewGroup, false);
        PictureListViewHolder holder = new PictureListViewHolder(view);
        return holder;
    }

    /**
     * position must be between 0 and the list size inclusive.
     */
    public void addPicture(String picPath,int position){
        mPicList.add(position,picPath);
        this.notifyItemInserted(position);
    }
    public void addPictures(List<String> picList){
        // Inserts before the last path and sends no notify, so the caller must refresh. On an
        // empty list the index is -1 and addAll throws.
        mPicList.addAll(mPicList.size()-1,picList);
    }
    public void removePicture(int position) {
        mPicList.remove(position);
        this.notifyItemRemoved(position);
    }

    public List<String> getmPicList() {
        return mPicList;
    }

    /**
     * Replaces the list without notifying, and a null is kept as is.
     */
    public void setmPicList(List<String> mPicList) {
        this.mPicList = mPicList;
    }

    public interface onPictureListItemClickListener {
        void onAddPictureClick();
        void onPictureClick(int position);
    }

    public onPictureListItemClickListener getListItemClickListener() {
        return listItemClickListener;
    }

    public void setListItemClickListener(
            onPictureListItemClickListener listItemClickListener) {
        this.listItemClickListener = listItemClickListener;
    }
}
