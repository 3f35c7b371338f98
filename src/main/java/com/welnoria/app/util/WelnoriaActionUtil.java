/*
 * Routes in-app link targets to screens. URLs with the qiumiaction scheme are matched by prefix to
 * a native activity, with the parameter value put in the extras. Other URLs open in the system
 * browser (.apk links or a #browser marker) or in WebActivity. Links to the app's own domains get
 * the login token inserted before any fragment. The model-based entry points pull a URL or id from
 * their object and mostly hand off to jumpWithUrl.
 */
package com.welnoria.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.welnoria.app.activity.association.terminal.AssociationTerminalActivity;
import com.welnoria.app.activity.base.WebActivity;
import com.welnoria.app.activity.enums.HotestType;
import com.welnoria.app.activity.post.PostTerminalActivity;
import com.welnoria.app.activity.search.SearchPostResultActivity;
import com.welnoria.app.activity.ta.PersonalTerminalActivity;
import com.welnoria.app.activity.topic.SearchTopicActivity;
import com.welnoria.app.activity.user.UserMessageActivity;
import com.welnoria.app.model.GroupGame;
import com.welnoria.app.model.Hotest;
import com.welnoria.app.model.ServerMessage;

import java.util.Locale;

public class WelnoriaActionUtil {
    private static String TAG = "WelnoriaActionUtil";
    
    public static void jumpWithHotest(Context context, Hotest hotest) {
        if(hotest == null) {
            return;
        }
        // A null or empty URL falls back to type-based handling. Any other URL goes through
        // jumpWithUrl in the current task with no extras.
        if(hotest.getUrl() == null || hotest.getUrl().length() == 0) {
            jumpWithHotestType(context, hotest);
        }else {
            jumpWithUrl(context, hotest.getUrl(),false,null);
        }
    }
    
    public static void jumpWithHotestType(Context context, Hotest hotest) {
        HotestType hType = hotest.gethType();
        // Switching on a null enum throws NullPointerException, so hType must be set.
        switch (hType) {
            case StandpointPost:
                hotest.getData();
                break;

            default:
                break;
        }
    }
    
    public static void jumpWithServerMessage(Context context, ServerMessage serverMessage) {
        if(serverMessage == null) {
            return;
        }
        // Type 1 opens the post screen for the message's tid. Types 3 and any unlisted code route
        // the message URL. Types 2 and 4 open nothing.
        switch (serverMessage.getType()) {
        case 1:
            Bundle bundle1 = new Bundle();
            bundle1.putInt("transfer_position", 1);
            bundle1.putBoolean("transfter_first_load", true);
            // The tid becomes a String through concatenation, which matches the key_string form
            // that URL-based post jumps use.
            bundle1.putString("key_string", serverMessage.getTid()+"");
            JumpUtil.toActivity(context, PostTerminalActivity.class, bundle1, true, false);
            break;
        case 2:
            
            break;
        case 3:
            Bundle bundle = new Bundle();
            String url = serverMessage.getUrl();
            // jumpWithUrl overwrites key_string on every path except .apk links.
            bundle.putString("key_string", serverMessage.getUrl());
            jumpWithUrl(context, url,false,bundle);
            break;
        case 4:
            
            break;

        default:
            Bundle bundle2 = new Bundle();
            String url2 = serverMessage.getUrl();
            bundle2.putString("key_string", serverMessage.getUrl());
            jumpWithUrl(context, url2,false,bundle2);
            break;
        }
    }
    
    public static void jumpWithGroupGame(Context context, GroupGame game) {
        if(game == null) {
            return;
        }
       String url = game.getUrl();
       url.replaceAll("#", "");
       Bundle bundle  = new Bundle();
       bundle.putString("key_title", game.getTitle());
       // key_title carries the game title to the destination screen, and the Bundle is passed
       // through to jumpWithUrl.
       bundle.putString("key_string", game.getUrl());
       jumpWithUrl(context, url, false, bundle);
    }
    
    
    /**
     * 处理实际的跳转链接
     * @param context
     * @param url 标准的qiumi协议数据
     * @param isNewTask 是否在新任务中打开
     * @param extra 额外的数据
     */
    public static void jumpWithUrl(Context context,String url,boolean isNewTask,Bundle extra) {
        // A fresh Bundle lets every branch write keys without null checks. A caller's Bundle is
        // modified in place.
        if(extra == null) {
            extra = new Bundle();
        }
        String url2 = url.replaceAll("\\\\", "");
        if(url2.startsWith("qiumiaction:")) {
            // All scheme routes share these extras. A null parameter value becomes the text "null"
            // through the concatenation.
            String params = StringUtil.getUrlParam(url2);
            String value = StringUtil.getUrlParamValue(params)+"";
            extra.putString("key_string", value);
            extra.putInt("transfer_position", 0);
            extra.putBoolean("transfter_first_load", true);
            if(url2.startsWith("qiumiaction")) {
                if(url2.startsWith("qiumiaction://topic?")) {//专题
                    extra.putBoolean("key_boolean", true);
                    JumpUtil.toActivity(context, SearchPostResultActivity.class, extra, true, isNewTask);
                }else if(url2.startsWith("qiumiaction://match?")) {//赛程
                }else if(url2.startsWith("qiumiaction://team?")) {//球队
                }else if(url2.startsWith("qiumiaction://attitude?")) {//帖子
                    JumpUtil.toActivity(context, PostTerminalActivity.class, extra, true, isNewTask);
                }else if(url2.startsWith("qiumiaction://usercenter?")) {//用户主页
                    JumpUtil.toActivity(context, PersonalTerminalActivity.class, extra, true, isNewTask);
                }else if(url2.startsWith("qiumiaction://taglist")) {//标签列表
                    // Every # is stripped, so "#football#" becomes "football".
                    if(!TextUtils.isEmpty(value) && value.contains("#")) {//用#号分割的value值
                        extra.putString("key_string", value.replaceAll("#", ""));
                    }
                    extra.putBoolean("key_boolean", true);
                    JumpUtil.toActivity(context, SearchPostResultActivity.class, extra, true, isNewTask);
                }else if(url2.startsWith("qiumiaction://squareattitudelist")) {//广场动态列表
                    extra.putBoolean("transfter_first_load", true);
                    extra.putBoolean("key_boolean", true);
                    JumpUtil.toActivity(context, SearchTopicActivity.class, extra, false, isNewTask);
                }else if(url2.startsWith("qiumiaction://exchange")) {//活动聚焦
                }else if(url2.startsWith("qiumiaction://mycomment")) {//我的消息
                    JumpUtil.toActivity(context, UserMessageActivity.class, extra, false,isNewTask);
                }else if(url2.startsWith("qiumiaction://clubTeam")) {//俱乐部球队详情
                    // The value is also sent under key_id, which all three club routes pass to the
                    // association screen.
                    extra.putString("key_id", value);
                    JumpUtil.toActivity(context, AssociationTerminalActivity.class, extra, true,isNewTask);
                }else if(url2.startsWith("qiumiaction://club")) {//俱乐部详情
                    extra.putString("key_id", value);
                    JumpUtil.toActivity(context, AssociationTerminalActivity.class, extra, true,isNewTask);
                }else if(url2.startsWith("qiumiaction://collegeClub")) {//俱乐部详情
                    extra.putString("key_id", value);
                    JumpUtil.toActivity(context, AssociationTerminalActivity.class, extra, true,isNewTask);
                }
            }
        }else {
            LogUtil.i(TAG, "  *************   普通    *********** "+url2);
            // .apk links go to the system browser without a token and never reach WebActivity.
            if(url2.endsWith(".apk")) {
                onBroswarOpen(context, url2);
            }else {
                // For app hosts the token goes before any #fragment, so the markers checked below
                // stay intact. For example, "/a?x=1#browser" becomes "/a?x=1&token=T#browser", and
                // "/a" becomes "/a?token=T".
                if(isWelnoriaHost(url2)) {
                   int hashIndex = url2.indexOf('#');
                   String fragment = hashIndex >= 0 ? url2.substring(hashIndex) : "";
                   url2 = hashIndex >= 0 ? url2.substring(0, hashIndex) : url2;
                   if(url2.contains("?")) {
                       url2 += "&token="+AccountHelper.readToken(context);
                   }else {
                       url2 += "?token="+AccountHelper.readToken(context);
                   }
                   url2 += fragment;
                }
                // token 不写入日志
                LogUtil.i(TAG, "  *************   普通处理后  *********** "+url2.replaceAll("([?&])token=[^&#]*", "$1token=***"));
                // contains() finds a marker anywhere in the URL. #welnoriaWithRefresh is checked
                // before #browser, and the marker stays in the URL that WebActivity receives.
                extra.putString("key_string", url2);
                if(url2.contains("#welnoriaWithRefresh")) {
                    extra.putBoolean("key_boolean", true);//用来控制是否支持刷新
                    JumpUtil.toActivity(context, WebActivity.class, extra, true,isNewTask);
                }else if(url2.contains("#browser")) {
                    onBroswarOpen(context, url2);
                } else {
                    extra.putBoolean("key_boolean", false);//用来控制是否支持刷新
                    JumpUtil.toActivity(context, WebActivity.class, extra, true,isNewTask);
                }
            }
        }
          
    }
    
    private static boolean isWelnoriaHost(String url) {
        // The host is compared in lower case and accepts each domain and any subdomain. The
        // leading dot keeps hosts that merely end in the same letters from matching. URLs with no
        // host return false.
        String host = Uri.parse(url).getHost();
        if(host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals("pitchside.example") || host.endsWith(".pitchside.example")
                || host.equals("fanball.example") || host.endsWith(".fanball.example");
    }
    
    /**
     * 调用系统的浏览器
     * @param context
     * @param url
     */
    public static void onBroswarOpen(Context context, String url){
        // An empty URL opens nothing. Any exception from parsing or starting the activity, such as
        // ActivityNotFoundException when no app handles the intent, shows a short toast instead of
        // crashing.
        Uri uri = null;
        try {   
            if (!StringUtil.isEmpty(url)){
                uri = Uri.parse(url);
            }
            if (uri != null){
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
       }catch (Exception e) {
           Toast.makeText(context, "Uri解析异常", Toast.LENGTH_SHORT).show();
       }
    }
}
