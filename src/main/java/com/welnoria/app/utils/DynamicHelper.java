package com.welnoria.app.utils;

import com.welnoria.app.util.DevUtil;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.welnoria.app.model.TeamMatch;
import com.welnoria.app.model.TeamMatchParent;
import com.welnoria.app.view.pulllistview.PullPinnedHeaderListItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DynamicHelper {
    private static String TAG = "DynamicHelper";
    
    
    /**
     * 上传评论
     * @param context
     * @param imgwidth 
     * @param imgheight 
     */
    public static void uploadComment(final Context context, String standpoint_id,String matchid,
            String replyid, String content,String imgUrl,int imgwidth, int imgheight, final UploadListener listener) {
        
        String url = "https://api.sportsforum.example/bbs/api/comment/create";
        Ion.with(context).load(url)
                .setBodyParameter("token", AccountHelper.getLoginToken()!=null ? AccountHelper.getLoginToken():"")
                .setBodyParameter("udid", DevUtil.getDeviceId(context))
                .setBodyParameter("tid", standpoint_id)
                .setBodyParameter("mid", matchid)
                .setBodyParameter("reply", replyid)
                .setBodyParameter("imgs", imgUrl)
                .setBodyParameter("content", content)
                .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                    // The listener is optional; on failure e is set and result may be null.
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if(listener != null){
                            listener.onResult(e, result);
                        }
                    }
                });
    }
    
    /**
     * 上传赛事评论
     * @param context
     * @param mid 比赛ID
     * @param replyid
     * @param content 
     * @param imgUrl 
     * @param imgwidth 
     * @param imgheight 
     * @param listener
     */
    public static void uploadCommentForMatch(final Context context, String mid,
            String replyid, String content,String imgUrl,int imgwidth, int imgheight, final UploadListener listener) {
        
        String url = "https://api.sportsforum.example/bbs/api/comment/create";
        Ion.with(context).load(url)
                .setBodyParameter("token", AccountHelper.getLoginToken()!=null ? AccountHelper.getLoginToken():"")
                .setBodyParameter("udid", DevUtil.getDeviceId(context))
                .setBodyParameter("mid", mid)
                .setBodyParameter("reply", replyid)
                .setBodyParameter("content", content)
                .setBodyParameter("imgUrl", imgUrl)
                .setBodyParameter("imgwidth", imgwidth+"")
                .setBodyParameter("imgheight", imgheight+"")
                .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if(listener != null){
                            listener.onResult(e, result);
                        }
                    }
                });
    }
    
    /**
     * Callers supply this to receive the raw server reply of a comment upload.
     */
    abstract public static class UploadListener{
        abstract public void onResult( Exception e, JsonObject result);
    }
    
    public static void report(final Context context,String type,String contentId){
        String url = "https://api.sportsforum.example/bbs/api/comment/report";
        Ion.with(context).load(url)
                .setBodyParameter("udid", DevUtil.getDeviceId(context))
                .setBodyParameter("type",type) 
                .setBodyParameter("id", contentId)
                .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception error, JsonObject result) {
                        Log.v("ly","举报 post : " + result);
                        // Code 0 means success; any other code shows the server's message, and a
                        // null result (request failed) shows nothing.
                        if(result != null && result.get("code") != null &&
                                result.get("code").getAsInt() == 0){
                            ToastUtils.show(context, "举报成功 ");
                        }else if(result != null){
                            ToastUtils.show(context,result.get("message").getAsString());
                        }
                    }
                });
    }
    
    
    /**
     * 解析某个球队最新的各个比赛
     * @param jobj
     */
    public static TeamMatchParent parseTeamMatchJson(JsonObject jobj){
        TeamMatchParent teamMatchParent = null;
        if(jobj != null){
            teamMatchParent = new TeamMatchParent();
            
            //开始时间
            teamMatchParent.setBegin(jobj.get("begin").getAsString());
            teamMatchParent.setEnd(jobj.get("end").getAsString());
            teamMatchParent.setCode(jobj.get("code").getAsInt());
            teamMatchParent.setTo(jobj.get("to").getAsString());
            // These date strings become the keys looked up in data, so they must match the
            // server's day keys exactly.
            List<String> dateList = getDateList(teamMatchParent.getBegin(), teamMatchParent.getEnd());
            
            JsonObject dataJobj = jobj.getAsJsonObject("data");
            // If the dates fail to parse, dateList is null and the parent is returned with no data
            // or lists set.
            parseTeamMatch(teamMatchParent, dataJobj,dateList);
        }
        return teamMatchParent;
    }
    
    /**
     * 解析比赛数据
     */
    private static void parseTeamMatch(TeamMatchParent parent,JsonObject data,List<String> zkList){
        // Leaves data and lists unset rather than empty, so callers must handle null lists.
        if(parent == null || data == null || zkList == null){
            return ;
        }
        int size = zkList.size();
        if(size > 0){
            List<TeamMatch> list = new ArrayList<>();
            List<PullPinnedHeaderListItem> lists = new ArrayList<>();
            // Both lists are attached before filling, so the parent keeps whatever was added even
            // if a later entry throws.
            parent.setData(list);
            parent.setLists(lists);
            
            for(int i=0;i < size;i++){
                // A day with no key in data is skipped, so it gets no header row.
                JsonArray jarr = data.getAsJsonArray(zkList.get(i)); //某天的数据
                if(jarr != null){ 
                    int jarrSize = jarr.size();
                    if(jarrSize > 0){
                        for(int j=0;j < jarrSize;j++){
                            JsonObject ele = jarr.get(j).getAsJsonObject(); //每条数据
                            TeamMatch item = null;
                            if((item = getTeamMatch(ele, zkList.get(i)))!=null){
                                // The header (type 1) is only added when the day's first entry
                                // yields an item. If begin equals end the same day is listed twice
                                // and its header and matches are added twice.
                                if(j == 0){ //每天第一条，添加时间的title
                                    lists.add(new PullPinnedHeaderListItem(1, zkList.get(i)));
                                }
                                // Type 0 rows carry a match; lists interleaves headers and
                                // matches, while list holds matches only.
                                lists.add(new PullPinnedHeaderListItem(0, item));
                                list.add(item);
                            }
                        }
                    }
                }
            }
        }
    }

    
    /**
     * 转bean
     * @param obj
     */
    private static TeamMatch getTeamMatch(JsonObject obj,String date){
        // Every field is required: a missing key makes get() return null and the call on it throw,
        // failing the whole parse.
        TeamMatch teamMatch = null;
        if(obj != null){
            teamMatch = new TeamMatch();
            teamMatch.setId(obj.get("id").getAsString());
            teamMatch.setLeague(obj.get("league").getAsString());
            teamMatch.setLive(obj.get("live").getAsInt());
            teamMatch.setRound(obj.get("round").getAsString());
            teamMatch.setState(obj.get("state").getAsInt());
            teamMatch.setTeamIcon1(obj.get("team_icon1").getAsString());
            teamMatch.setTeamIcon2(obj.get("team_icon2").getAsString());
            teamMatch.setTeamId1(obj.get("team_id1").getAsString());
            teamMatch.setTeamId2(obj.get("team_id2").getAsString());
            teamMatch.setTeamName1(obj.get("team_name1").getAsString());
            teamMatch.setTeamName2(obj.get("team_name2").getAsString());
            teamMatch.setTeamScore1(obj.get("team_score1").getAsString());
            teamMatch.setTeamScore2(obj.get("team_score2").getAsString());
            teamMatch.setTime(obj.get("time").getAsLong());
        }
        
        return teamMatch;
    }
    
    /**
     * 取得zkList
     */
    private static List<String> getDateList(String zkBeginTime,String zkEndTime){
        // Returns null when either date is null or fails to parse.
        List<String> zkList = null;
        if(zkBeginTime != null && zkEndTime != null){
            DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
            try{
                Date zkBeginDate = fmt.parse(zkBeginTime);
                Date zkEndDate = fmt.parse(zkEndTime);
                if(zkBeginDate != null && zkEndDate != null){
                    zkList = new ArrayList<String>();
                    // The first and last entries are the caller's strings as given, not
                    // reformatted, while the days between come from fmt.
                    zkList.add(zkBeginTime);
                    Calendar c = Calendar.getInstance();
                    c.setTime(zkBeginDate);
                    
                    boolean bContinue = true;
                    // Adds each day strictly before end. For begin D and end D+2 the list is D,
                    // D+1, D+2. If end is not after begin the list is just begin.
                    while(bContinue){
                        c.add(Calendar.DATE, 1);
                        if(zkEndDate.after(c.getTime())){
                            zkList.add(fmt.format(c.getTime()));
                        }else{
                            break;
                        }
                    }
                    if(zkEndDate.after(zkBeginDate)){
                        zkList.add(zkEndTime);
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return zkList;
    }
    
    public static boolean hasNewMessage(Context context){
        boolean ischecked = false;
        // The unread count is kept in the "others" preferences; any value above zero counts as
        // new.
        SharedPreferences sp = context.getSharedPreferences("others", Activity.MODE_PRIVATE);
        int unread_message = sp.getInt("unread_message", 0);
        if(unread_message > 0){
            ischecked =true;
        }
       return ischecked;
    }
}
