/*
 * Performs start-up setup for the app: it stores screen metrics and the phone number in static
 * fields on Constant, opens the greenDAO database and session, and starts asynchronous Ion
 * requests for device registration, settings and the user's profile. It then reads version,
 * package and channel values and builds the collect list. The network results arrive later in
 * callbacks, which copy server data into Constant or into local focus tables through
 * WelnoriaFocusHelper. The profile request chains into the tag request, so in that chain the tag
 * rows are written after the profile sync has cleared the tables. getQiniuToken also keeps a
 * serialized copy of the last upload config on disk, to fall back on when the server answers with
 * an error code.
 */
package com.welnoria.app.utils;

import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.LogUtil;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.main.Constant;
import com.welnoria.app.model.FocusTag;
import com.welnoria.app.model.PersonalFocusItem;
import com.welnoria.app.model.Qiniu;
import com.welnoria.app.model.UserInfo;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.update.Tag;
import com.welnoria.app.model.User;
import com.welnoria.app.orm.DaoMaster;
import com.welnoria.app.orm.KeywordFocus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class InitUtils {

    /**
     * Device setup runs first and opens the database before the collect list is built. The
     * requests it starts report through callbacks that may run after this method has returned.
     */
    public static void init(Context context){
        initDev(context);
        initApp(context);
        WelnoriaCollectHelper.initCollectList();
    }

    /**
     * Only the screen and phone reads and the database opening finish here. initFocus,
     * registerDevice and the settings refresh just start their requests, and their effects land
     * later in callbacks.
     */
    private static void initDev(Context context) {
        Constant.SCREEN_DENSITY_DPI = DevUtil.getDensityDpi(context);
        Constant.SCREEN_DENSITY = DevUtil.getDensity(context);
        Constant.SCREEN_WIDTH = DevUtil.getScreenWidth(context);
        Constant.SCREEN_HEIGHT = DevUtil.getScreenHeight(context);
        Constant.STATUSBAR_HEIGHT = DevUtil.getStatusBarHeight(context);
        Constant.PHONE_NUM = DevUtil.getLine1Number(context);
        initDaoMaster(context);
        initFocus();
        registerDevice();
        SettingUtils.updateAllFromNetWork(null);
    }
    /**
     * The version code, version name and package name are assigned before the channel lookup. If
     * the meta-data bundle is absent or the value is not a String, the exception is caught and
     * printed. Those three fields keep their new values, and INSTALL_CHANNEL keeps what it held
     * before.
     */
    private static void initApp(Context context) {
        try {
            if(context != null){
                PackageInfo info = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                if(info != null){
                    // VERSION_CODE
                    Constant.VERSION_CODE = info.versionCode;
                    // VERSION_NAME
                    Constant.VERSION_NAME = info.versionName;
                    // PACKAGE_NAME
                    Constant.PACKAGE_NAME = info.packageName;
                    // INSTALL_CHANNEL
                    Constant.INSTALL_CHANNEL =
                            (String)context.getPackageManager()
                            .getApplicationInfo(Constant.PACKAGE_NAME, PackageManager.GET_META_DATA).metaData.get("到时候看渠道配置名称是什么");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The DaoMaster is built only when Constant has none, so repeated init calls reuse one
     * database connection. greenDAO's DevOpenHelper drops and recreates all tables when the schema
     * version changes, so an upgrade discards locally stored rows.
     */
    private static void initDaoMaster(Context context) {
        if(Constant.daoMaster == null){
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, Constant.DATABASE_NAME, null);
            // getWritableDatabase opens or creates the database file on the calling thread.
            Constant.daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        initDaoSession();
    }

    /**
     * The session is created once and shared through Constant. If no master exists, the session
     * stays null.
     */
    private static void initDaoSession(){
        if(Constant.daoSession == null && Constant.daoMaster != null){
            Constant.daoSession = Constant.daoMaster.newSession();
        }
    }

    /**
     * Requests upload credentials. On code 0 it publishes the token and domain into Constant and
     * rewrites qiniu_config.file in the app's files directory with the serialized Qiniu object. On
     * any other code it restores the token and domain from that file instead. A null result, as on
     * a failed request, changes nothing.
     */
    public static void getQiniuToken(){
        Ion.with(MApplication.getInstance())
                .load("https://api.app.example/user/api/upload/qiniu")
                .noCache()
                .as(new TypeToken<DataWrapper<Qiniu>>() {
                })
                .setCallback(new FutureCallback<DataWrapper<Qiniu>>() {
                    @Override
                    public void onCompleted(Exception e, DataWrapper<Qiniu> result) {
                        File privateFile =
                                new File(MApplication.getInstance().getFilesDir().getAbsolutePath() +
                                        File.separator + "qiniu_config.file");
                        if (result != null){
                            if(result.getCode() == 0){
                                Constant.qiniuToken = result.getData().getUptoken();
                                Constant.qiniuDomain = result.getData().getDomain();
                                // The old file is removed and recreated, so the file holds only
                                // the newest object.
                                if(privateFile.exists()){
                                    privateFile.delete();
                                }
                                try {
                                    privateFile.createNewFile();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                                FileOutputStream fos = null;
                                ObjectOutputStream oos = null;
                                try {
                                    fos = new FileOutputStream(privateFile);
                                    oos = new ObjectOutputStream(fos);
                                    // Java serialization is used here; the read branch below casts
                                    // the same object back to Qiniu.
                                    oos.writeObject(result.getData());
                                } catch (FileNotFoundException e1) {
                                    e1.printStackTrace();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }finally {
                                    try {
                                        if(oos != null){
                                            oos.close();
                                        }
                                        if(fos != null){
                                            fos.close();
                                        }
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }else{
                                // This is the fallback for a non-zero server code. If no config
                                // was ever saved, the FileNotFoundException is caught and Constant
                                // keeps its prior token and domain.
                                FileInputStream fis = null;
                                ObjectInputStream ois = null;
                                Qiniu q= null;
                                try {
                                    fis = new FileInputStream(privateFile);
                                    ois = new ObjectInputStream(fis);
                                    q = (Qiniu) ois.readObject();
                                    if (result != null){
                                        Constant.qiniuToken = q.getUptoken();
                                        Constant.qiniuDomain = q.getDomain();
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }finally {
                                    try {
                                        if(ois != null){
                                            ois.close();
                                        }
                                        if(fis != null){
                                            fis.close();
                                        }
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Posts the device details as form body parameters. The response is only logged, and neither
     * success nor failure changes shared state. The version code is read from Constant at the
     * moment the request is built.
     */
    public static void registerDevice() {
        Ion.with(MApplication.getInstance())
                .load("https://api.app.example/user/api/device")
                .noCache()
                .setBodyParameter("os", "android")
                .setBodyParameter("osv", Build.VERSION.SDK_INT + "")
                .setBodyParameter("appv", Constant.VERSION_CODE+"")
                .setBodyParameter("udid", DevUtil.getDeviceId(MApplication.getInstance()))
                .setBodyParameter("token", AccountHelper.getLoginToken())
                .setBodyParameter("jpush", JPushInterface.getRegistrationID(MApplication.getInstance()))
                .asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {
                if (e != null) {
                    e.printStackTrace();
                }
                if (result != null) {

                    LogUtil.d("initUtil", "device register success,response is : " + result);
                }
            }
        });
    }

    /**从服务器获取用户信息并同步用户关注*/
    private static void initFocus(){

        // The login token and udid identify the caller. On success the profile's match list
        // replaces the local focus data, and only then is the tag list requested. A failed request
        // leaves the local tables as they were.
        Ion.with(MApplication.getInstance())
                .load("https://api.app.example/user/api/user/myInfo")
                .addQuery("token", AccountHelper.getLoginToken())
                .addQuery("udid", DevUtil.getDeviceId(MApplication.getInstance()))
                .noCache()
                .as(new TypeToken<DataWrapper<User>>() {
                })
                .setCallback(new FutureCallback<DataWrapper<User>>() {
                    @Override
                    public void onCompleted(Exception e, DataWrapper<com.welnoria.app.model.User> result) {
                        if (e == null && result != null) {
                            LogUtil.i(this, result.toString());
                            User user = result.getData();
                            syncUserFocusToTable(user);
                            getFocusTag();
                        } else if (e != null) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads the user's tag list. On code 0 each tag is saved as a keyword focus, and each tag of
     * type 1 is also saved as a team. Any other code shows the server message as a toast.
     */
    public static void getFocusTag(){
        Ion.with(MApplication.getInstance())
                .load("https://api.app.example/user/api/tag/list")
                .addQuery("token", AccountHelper.getLoginToken())
                .addQuery("udid", DevUtil.getDeviceId(MApplication.getInstance()))
                .noCache()
                .as(new TypeToken<DataListWrapper<Tag>>() {
                })
                .setCallback(new FutureCallback<DataListWrapper<Tag>>() {
                    @Override
                    public void onCompleted(Exception e, DataListWrapper<Tag> result) {
                        if(e != null){
                            e.printStackTrace();
                        }
                        else if(result.getCode() == 0) {
                            LogUtil.i(this, result.toString());
                            List<Tag> tag = result.getData();
                            syncUserFocusTag(tag);
                        }
                        else {
                            ToastUtils.show(MApplication.getInstance(), result.getMessage());
                        }
                    }
                });

    }

    /**更新用户关注在本地的标签*/

    public static void syncUserFocusToTable(User user) {
        // A null user leaves the tables untouched. Otherwise every focus table is cleared even
        // when the match list is null, so a profile without matches leaves local focus empty.
        if ( user != null) {
            List<String> matchFocus = user.getMatch();
            WelnoriaFocusHelper.clearFocusTables();
            if(matchFocus != null){
                WelnoriaFocusHelper.onMatchsSave(matchFocus);
            }
        }
    }

    /**
     * Builds one keyword row per tag, plus parallel name and id lists for tags of type 1 that stay
     * aligned by index. For example, tags (5, "A", type 1) and (7, "B", type 2) give keywords
     * [5:A, 7:B], teamName ["A"] and teamId ["5"]. Nothing is cleared here, so these saves add to
     * whatever the tables already hold.
     */
    public static void syncUserFocusTag(List<Tag> tag){
        if(tag != null){
            List<KeywordFocus> keyword = new ArrayList<>();
            List<String> teamName = new ArrayList<>();
            List<String> teamId = new ArrayList<>();
            for (Tag t : tag){
                keyword.add(new KeywordFocus(t.getTid(), t.getTag()));
                if(t.getType() == 1){
                    teamName.add(t.getTag());
                    teamId.add(String.valueOf(t.getTid()));
                }
            }
            WelnoriaFocusHelper.onKeywordFocusSave(keyword);
            WelnoriaFocusHelper.onTeamsSave(teamName, teamId);
        }
    }

    /**
     * Overload for the fuller UserInfo model. It clears the focus tables, then saves whichever of
     * the teams, leagues, keywords and matches are present. A null list is skipped entirely, so
     * that category stays empty after the clear.
     */
    public static void syncUserFocusToTable(UserInfo user) {
        if ( user != null) {
            List<PersonalFocusItem> teams = user.getTeam();
            List<PersonalFocusItem> leagues = user.getLeague();
            List<FocusTag> keywords = user.getKeyword();
            List<String> match = user.getMatch();
            WelnoriaFocusHelper.clearFocusTables();
            if (teams != null) {
                List<String> teamId = new ArrayList<String>();
                List<String> teamName = new ArrayList<String>();
                // Null entries are skipped in both lists together, which keeps teamId and teamName
                // aligned by index.
                for (PersonalFocusItem team : teams) {
                    if (team != null) {
                        teamId.add(team.getId());
                        teamName.add(team.getName());
                    }
                }
                WelnoriaFocusHelper.onTeamsSave(teamName, teamId);
            }

            if (leagues != null) {
                List<String> leageId = new ArrayList<String>();
                for (PersonalFocusItem league : leagues) {
                    if (league != null) {
                        leageId.add(league.getId());
                    }
                }
                WelnoriaFocusHelper.onLeaguesSave(leageId);
            }

            if (keywords != null) {
                List<KeywordFocus> keyword = new ArrayList<KeywordFocus>();
                for (FocusTag tag : keywords) {
                    keyword.add(new KeywordFocus(tag.getId(), tag.getTag()));
                }
                WelnoriaFocusHelper.onKeywordFocusSave(keyword);
            }
            if(match != null){
                WelnoriaFocusHelper.onMatchsSave(match);
            }
        }
    }

}
