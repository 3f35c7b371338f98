/*
 * Sends user-written content to the forum and messaging endpoints through Ion and hands each raw
 * JSON reply, or the failure, to an optional UploadListener; it also expands two yyyy-MM-dd
 * strings into the days between them. The uploads read the login token from AccountHelper and send
 * an empty string when none is stored. The calls return at once and results arrive later through
 * Ion's FutureCallback, so callers must act on them in the listener rather than after the call.
 */
package com.welnoria.app.util;

import android.content.Context;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DynamicHelper {
    private static String TAG = "DynamicHelper";

    // 动态回复
    public static void uploadComment(final Context context, String standpoint_id, String mid, String replyid, String content
            , String imgUrl, int imgwidth, int imgheight, final UploadListener l) {
        // Posts a form body to the comment-create endpoint with the target id as tid and the image
        // URL under imgs; a null token is sent as an empty string.
        Ion.with(context).load("http://api.sportsapp.example/bbs/api/comment/create")
                .setBodyParameter("token", AccountHelper.readToken(context) != null ? AccountHelper.readToken(context) : "")
                .setBodyParameter("udid", DevUtil.getDeviceId(context))
                .setBodyParameter("tid", standpoint_id)
                .setBodyParameter("mid", mid)
                .setBodyParameter("reply", replyid)
                .setBodyParameter("imgs", imgUrl)
                .setBodyParameter("content", content)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // The listener is optional; with null the request still runs and its reply
                        // is dropped. On failure Ion passes a non-null e and a null result, so
                        // listeners should test e first.
                        if(l!=null){
                            l.onResult(e, result);
                        }
                    }
                });
    }

    // 私信回复
    public static void uploadSession(final Context context,String uid, String content,String img        
            , final UploadListener l) {
        // Private message send: only token, recipient uid, image and text, without the device id
        // the comment calls add.
        Ion.with(context).load("http://api.sportsapp.example/user/api/im/send")
                .setBodyParameter("token", AccountHelper.readToken(context) != null ? AccountHelper.readToken(context) : "")
                .setBodyParameter("uid",  uid)
                .setBodyParameter("img", img)
                .setBodyParameter("content", content)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if(l!=null){
                            l.onResult(e, result);
                        }
                    }
                });
    }
    
    // 赛事回复
    public static void uploadCommentForMatch(final Context context, String mid, String replyid, String content
            , String imgUrl, int imgwidth, int imgheight, final UploadListener l) {
        // Same create endpoint as uploadComment but without tid, so the comment is bound through
        // mid; image size goes as decimal strings, e.g. width 640 becomes "640".
        Ion.with(context).load("http://api.sportsapp.example/bbs/api/comment/create")
                .setBodyParameter("token", AccountHelper.readToken(context) != null ? AccountHelper.readToken(context) : "")
                .setBodyParameter("udid", DevUtil.getDeviceId(context))
                .setBodyParameter("mid", mid)
                .setBodyParameter("reply", replyid)
                .setBodyParameter("content", content)
                .setBodyParameter("imgUrl", imgUrl)
                .setBodyParameter("imgwidth", imgwidth + "")
                .setBodyParameter("imgheight", imgheight + "")
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if(l!=null){
                            l.onResult(e, result);
                        }
                    }
                });
    }

    // 举报内容
    public static void onCommentreport(final Context context, String type, final String contentId) {
        // Report request with no token and no listener; the sender is identified only by device
        // id.
        Ion.with(context).load("http://api.sportsapp.example/bbs/api/comment/report")
                .setBodyParameter("udid", DevUtil.getDeviceId(context))
                .setBodyParameter("type", type)
                .setBodyParameter("id", contentId)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {

                    @Override
                    public void onCompleted(Exception e, JsonObject data) {
                        // A failed request, a null body or a reply without code returns here, so
                        // getAsInt is never called on a missing field.
                        if (data == null||data.get("code")==null)
                            return;
                        if (data.get("code").getAsInt() != 0) {

                        }

                    }

                });
    }
    // 有begin,end,获取两个日期之间的所有日期
    public static List<String> getDateList(String beginStr, String endStr)	{
            // Null in gives null out; an unparsable string also gives null through the catch
            // below.
            if (beginStr == null || endStr == null)
                    return null;

            List<String> list = null;

            DateFormat fmt= new SimpleDateFormat("yyyy-MM-dd");
            Date begin, end;
            try {
                    begin = fmt.parse(beginStr);
                    end = fmt.parse(endStr);
                    if (begin == null ||  end == null)
                            return null;

                    list = new ArrayList<String>();
                    // The first day is taken verbatim from beginStr, not reformatted, and is
                    // skipped only when begin lies after end.
                    if (!begin.after(end))
                            list.add(beginStr);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(begin);
                    boolean bContinue = true;
                    // Steps forward one day at a time and keeps only days strictly before end,
                    // formatted by fmt. Example: begin D and end D+2 add D+1 here, then D+2 fails
                    // the test and breaks.
                    while (bContinue) 	{
                            cal.add(Calendar.DAY_OF_MONTH, 1);
                            if (end.after(cal.getTime())) {
                                    list.add(fmt.format(cal.getTime()));
                            }else {
                                    break;
                            }
                    }
                    // End is appended verbatim only when it is after begin, so D to D+2 yields [D,
                    // D+1, D+2], equal dates yield one entry and begin after end yields an empty
                    // list.
                    if (end.after(begin))
                            list.add(endStr);
            } catch (Exception e) {
                    // Any exception throws away the partial list and the method returns null.
                    e.printStackTrace();
                    list = null;
            }
            return list;
    }
    /**
     * Callback for the upload methods; onResult gets Ion's exception and parsed JSON object as
     * delivered.
     */
    public abstract static class UploadListener {
        public abstract void onResult(Exception e, JsonObject result);
    }
}
