/*
 * Shows a title-less dialog that embeds a PersonalFollowFragment as its club list and hands the
 * tapped row's Association to onFansClubClickListerer. The listener is read at tap time, so it can
 * be set at any point before the user taps, and with none set, taps are ignored. The close icon
 * only dismisses. The other-club row dismisses and opens AssociationSearchActivity in publish mode
 * with PublishFragment.OTHER_CLUB_REQUEST_CODE, so that path never calls the listener.
 */
package com.welnoria.app.activity.publish;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.activity.association.search.AssociationSearchActivity;
import com.welnoria.app.activity.association.search.SearchAssociationtFragment;
import com.welnoria.app.activity.ta.PersonalFollowFragment;
import com.welnoria.app.model.Association;
import com.welnoria.app.util.JumpUtil;

public class ChooseFansClubDialog extends DialogFragment implements OnClickListener {

    private String TAG = "ChooseFansClubDialog";
    private Context context;
    private ImageView closeIv;
    private TextView titleTv;
    private LinearLayout otherClub;
    private PersonalFollowFragment fragment;
    private OnFansClubClickListerer onFansClubClickListerer;
    /**
     * Required by the framework to re-create the dialog after rotation or process restore.
     */
    public ChooseFansClubDialog() {
    }
    /**
     * toOtherClub uses the host Activity this dialog is attached to.
     */
    public ChooseFansClubDialog(Context context) {
        this.context=context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window feature must be requested before the dialog's content is set, which for a
        // DialogFragment happens after onCreateView returns. The transparent background lets the
        // inflated layout's own shape show in place of the default dialog frame.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_choose_fanclub,container,false);
        initView(view);
        replaceFragment();
        return view;
    }

    private void initView(View view) {
        closeIv = (ImageView) view.findViewById(R.id.dialog_choose_fansclub_close);
        otherClub = (LinearLayout) view.findViewById(R.id.dialog_choose_fansclub_other_club);
        titleTv = (TextView)view.findViewById(R.id.dialog_choose_fanclub_title);
        titleTv.setText("\u9009\u62e9\u7403\u8ff7\u4f1a");
        closeIv.setOnClickListener(this);
        otherClub.setOnClickListener(this);
    }
    /**
     * Fragment.instantiate gives the list its settings as arguments. Hosting it in the child
     * fragment manager ties it to this dialog's lifecycle rather than the activity's.
     */
    private void replaceFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("transfer_position", 1);
        bundle.putBoolean("transfter_first_load", true);
        fragment = (PersonalFollowFragment) Fragment.instantiate(getActivity(), PersonalFollowFragment.class.getName(), bundle);
        fragment.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, cast to int, is the index used to fetch the Association from the
                // list's adapter.
                Association focus = fragment.getAdapter().getItem((int)id);
                if(onFansClubClickListerer!=null)
                    onFansClubClickListerer.onFansClubClick(focus);
            }
        });
        // The fragment goes into dialog_choose_fanclub_content_ll, a view inside the layout just
        // inflated, so this must run after inflation.
        getChildFragmentManager().beginTransaction().replace(R.id.dialog_choose_fanclub_content_ll, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.dialog_choose_fansclub_other_club:
                toOtherClub();
                break;
            case R.id.dialog_choose_fansclub_close:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses before leaving, so the dialog is already gone when the search screen is closed
     * again. The choice made there is tied to the publish request code, not to this dialog's
     * listener.
     */
    private void toOtherClub() {
        this.dismiss();
        Bundle bundle = new Bundle();
        bundle.putInt("key_int", SearchAssociationtFragment.TYPE_PUBLISH);
        JumpUtil.toActivityForResult(getActivity(), AssociationSearchActivity.class, bundle,
                PublishFragment.OTHER_CLUB_REQUEST_CODE,false);
    }

    public OnFansClubClickListerer getOnFansClubClickListerer() {
        return onFansClubClickListerer;
    }

    public void setOnFansClubClickListerer(OnFansClubClickListerer onFansClubClickListerer) {
        this.onFansClubClickListerer = onFansClubClickListerer;
    }

    /**
     * Callback that receives the Association behind a tapped row of the embedded list.
     */
    public interface OnFansClubClickListerer{
        void onFansClubClick(Association association);
    }
}
