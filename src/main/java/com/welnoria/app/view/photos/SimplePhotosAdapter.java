/*
 * Pager adapter over a list of image paths that builds one page per position from the
 * pageritem_image layout. Each page's PhotoView receives the shared touch listener and loads its
 * path through the base class's progress-aware loader. As a result, GIF paths drive the page's
 * DonutProgress ring while other paths load without it.
 */
package com.welnoria.app.view.photos;

import com.welnoria.app.widget.photos.PhotoViewAttacherTouchLListener;
import com.welnoria.app.widget.photos.PhotoView;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnoria.app.R;
import com.welnoria.app.widget.DonutProgress;

import java.util.List;

public class SimplePhotosAdapter extends PhotosBasePagerAdapter<String> {

    public SimplePhotosAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected View getItemView(int position, PhotoViewAttacherTouchLListener mTouchListener) {
        return onInitView(position, mTouchListener);
    }

    private View onInitView(int position, PhotoViewAttacherTouchLListener mTouchListener) {
        View view = null;
        // Returns null when the context or list is missing, or when the position is at or past the
        // list end; the base adapter then returns the container as the page key.
        if (context == null || list == null || list.size() <= position) {
            return view;
        }
        view = LayoutInflater.from(context).inflate(R.layout.pageritem_image, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        PhotoView photoView = ((PhotoView) view.findViewById(R.id.grid_imageview));
        DonutProgress progress = ((DonutProgress) view.findViewById(R.id.grid_progress));

        photoView.setPhotoViewAttacherTouchLListener(mTouchListener);
        // A null entry leaves the page without any image load.
        if (list.get(position) != null) {
            setImageView(photoView, list.get(position), progress, true);
        }
        return view;
    }
}
