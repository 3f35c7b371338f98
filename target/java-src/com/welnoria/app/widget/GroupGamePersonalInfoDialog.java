package com.welnoria.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;

/**
 * Dialog asking for a name and phone number. The view is built in the constructor, so the fields
 * exist before show().
 */
public class GroupGamePersonalInfoDialog extends Dialog{
    private Context context;
    private TextView tvEnter;
    private ImageView ivClose;
    private EditText etName;
    private EditText etPhone;
    private EnterOnClickListener enterOnClickListener;

    public GroupGamePersonalInfoDialog(Context ctx) {
        super(ctx, R.style.transparent_dialog);
        this.context = ctx;
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the root's layout_ attributes from the XML are dropped and
        // the dialog window sizes the view.
        View view = LayoutInflater.from(this.context).inflate(R.layout.group_game_personal_info_dialog, null);
        setContentView(view);
        etName = (EditText)view.findViewById(R.id.group_game_personal_name);
        etPhone = (EditText)view.findViewById(R.id.group_game_personal_phone);
        ivClose = (ImageView)view.findViewById(R.id.group_game_personal_close);
        tvEnter = (TextView)view.findViewById(R.id.group_game_personal_enter);
        // The close icon only dismisses. Entered text is not read or cleared here.
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GroupGamePersonalInfoDialog.this.dismiss();
            }
        });

        tvEnter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                
            }
        });
    }

    public void setEnterOnClickListener(EnterOnClickListener clickListener) {
        this.enterOnClickListener = clickListener;
    }

    public interface EnterOnClickListener {
        public void doClickEnter();
    }
}
