/*
 * Turns a gold total reported by the server into a "points gained" notice by comparing it with the
 * running total kept in the static AccountHelper.gold, storing the new total and then showing a
 * toast or dialog. Wrapper, Exp and raw JSON inputs follow the same steps: only a positive total
 * is used, the gain is computed before the stored value is overwritten, and the notice needs a
 * positive gain.
 */
package com.welnoria.app.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welnoria.app.R;
import com.welnoria.app.model.Exp;
import com.welnoria.app.model.Wrapper;
import com.welnoria.app.widget.ExpDialog;

public class ExpUtil {

    public static void onExpToastTips(final Context context, final Wrapper wrapper) {
        if (wrapper.getCode() == 0 && wrapper.getExp() != null) {
            int gold = wrapper.getExp().getGold();
            if (gold > 0) {
                // The difference must be taken before the assignment below, or it would always be
                // zero; e.g. stored 120 and reported 150 give 30, and 150 becomes the new total.
                int get = gold - AccountHelper.gold;
                AccountHelper.gold = gold;
                onShow(context, get);
            }
        }
    }

    public static void onExpToastTips(final Context context, final Exp exp) {
        int gold = exp.getGold();
        if (gold > 0) {
            int get = gold - AccountHelper.gold;
            AccountHelper.gold = gold;
            onShow(context, get);
        }
    }

    /**
     * Reads exp.attrs and deserializes it into Exp with Gson; a missing exp or attrs ends without
     * a notice.
     */
    public static void onExpToast(Context context, JsonObject jsonObject){
        Exp exp = null;
        if (jsonObject == null || jsonObject.get("exp") == null)
            return;
        JsonElement element = jsonObject.get("exp");
        if(element!=null){
            JsonElement je = element.getAsJsonObject().get("attrs");
            if(je!=null){
                Gson gson = new Gson();
                exp = gson.fromJson(je,Exp.class);
                onExpToastTips(context,exp);
            }
        }
    }

    public  static void onShow(Context context, int get){
        // A total that fell or stayed the same gives a gain of zero or less and shows nothing,
        // though the caller has already stored the new total.
        if (get > 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_exp_layout, null);
            TextView tvContent = (TextView)view.findViewById(R.id.toast_content);
            tvContent.setText("恭喜！你获得" + get + "点积分");
            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);
            toast.show();
        }
    }

    public static void onExtDialogShow(final Context context, final Wrapper wrapper){
        String content = null;
        if (wrapper.getCode() == 0 && wrapper.getExp() != null) {
            int gold = wrapper.getExp().getGold();
            if (gold > 0) {
                int get = gold - AccountHelper.gold;
                AccountHelper.gold = gold;
                if (get > 0) {
                    content = "恭喜！你获得" + get + "点积分";
                }
            }
        }
        // The dialog shows in every case; content stays null when the code is non-zero, the total
        // is not positive or there is no gain.
        ExpDialog cstDialog = new ExpDialog(context, "", content);
        cstDialog.show();
    }

    public static void onExpToastTips(final Context context, final JsonObject object) {
        // Expects code in the object and gold inside exp, read straight from the JSON; the notice
        // is the plain ToastUtils message, not the custom layout.
        if (object.get("code").getAsInt() == 0) {
            JsonElement element = object.get("exp");
            if(element!=null && element.isJsonObject()){
                JsonObject ob = object.get("exp").getAsJsonObject();
                if(ob!=null){
                    int gold = ob.get("gold").getAsInt();
                    if (gold > 0) {
                        int get = gold - AccountHelper.gold;
                        AccountHelper.gold = gold;
                        if (get > 0) {
                            ToastUtils.show(context, "恭喜！你获得" + get + "点积分");
                        }
                    }
                }
            }
        }
    }


}
