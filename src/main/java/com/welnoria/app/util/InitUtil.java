/*
 * Startup helpers that fill the static fields of Constant from device metrics and package data,
 * open a DAO database session, and call the backend through Ion. initAppInfo should run before
 * registerDevice, because that request sends Constant.VERSION_CODE as set there. getQiniuToken
 * fetches upload credentials asynchronously and stores them in Constant. On success it also
 * serializes them to a private file; on any failure it reloads the copy saved by an earlier
 * successful call.
 */
package com.welnoria.app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.main.Constant;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.Qiniu;
import com.welnoria.app.orm.DaoMaster;
import com.welnoria.app.orm.DaoSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class InitUtil {

    /**
     * Caches screen metrics and dp-to-pixel sizes in Constant as plain ints. The grid cell size is
     * derived last because it depends on SCREEN_WIDTH and PX15DIP, which are set above.
     */
    public static void initDevInfo(Context context) {
        Constant.SCREEN_DENSITY_DPI = DevUtil.getDensityDpi(context);
        Constant.SCREEN_DENSITY = DevUtil.getDensity(context);
        Constant.SCREEN_WIDTH = DevUtil.getScreenWidth(context);
        Constant.SCREEN_HEIGHT = DevUtil.getScreenHeight(context);
        Constant.STATUSBAR_HEIGHT = DevUtil.getStatusBarHeight(context);
        Constant.PHONE_NUM = DevUtil.getLine1Number(context);
        Constant.PX15DIP = DisplayUtil.dip2px(context, 15);
        Constant.PX10DIP = DisplayUtil.dip2px(context, 10);
        Constant.PX5DIP = DisplayUtil.dip2px(context, 5);
        // Side of a square thumbnail in a four-column grid: screen width minus four 15dp gaps,
        // divided by four using integer division. For example, with PX15DIP at 45 on a 1080px-wide
        // screen, (1080 - 180) / 4 = 225.
        Constant.IMGPARAMHEIGHT = (Constant.SCREEN_WIDTH - Constant.PX15DIP * 4) / 4;
        Constant.IMGPARAMWIDTH = Constant.IMGPARAMHEIGHT;
    }
    
    /**
     * A null context leaves every field untouched. getPackageInfo and getApplicationInfo can throw
     * NameNotFoundException, which propagates to the caller through the throws clause.
     */
    public static void initAppInfo(Context context)throws Exception {
        if(context != null) {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            if(packageInfo != null) {
                Constant.VERSION_CODE = packageInfo.versionCode;
                Constant.VERSION_NAME = packageInfo.versionName;
                Constant.PACKAGE_NAME = packageInfo.packageName;
                // The manifest must declare application meta-data here, because metaData is
                // dereferenced directly. A value under this key that is not a String fails the
                // cast with ClassCastException.
                Constant.INSTALL_CHANNEL = (String) context.getPackageManager().getApplicationInfo(Constant.PACKAGE_NAME, PackageManager.GET_META_DATA).metaData.get("到时候看渠道配置名称是什么");
            }
        }
    }
    
    /**
     * Each call builds a new open helper, writable database handle and session, and nothing is
     * cached here. getWritableDatabase may create or upgrade the file on disk during this call.
     */
    public static DaoSession initDbSession(Context context) {
        DaoMaster.OpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, Constant.DATABASE_NAME, null);
        DaoMaster daoMaster = new DaoMaster(devOpenHelper.getWritableDatabase());
        return daoMaster.newSession();
    }
    
    
    /**
     * 上传当前设备的信息，保存设备唯一号之类的
     * @param context
     */
    public static void registerDevice(Context context) {
        // A one-way POST: setBodyParameter makes Ion send a form-encoded body, and noCache skips
        // the response cache. The token and push registration id are read at call time.
        Ion.with(context)
           .load("https://api.fanball.example/user/api/device")
           .noCache()
           .setBodyParameter("os", "android")
           .setBodyParameter("os_v", Build.VERSION.SDK_INT+"")
           .setBodyParameter("app_v", Constant.VERSION_CODE+"")
           .setBodyParameter("udid", DevUtil.getDeviceId(context))
           .setBodyParameter("token", AccountHelper.readToken(context))
           .setBodyParameter("j_id", JPushInterface.getRegistrationID(context))
           .asString()
           .setCallback(new FutureCallback<String>() {

               @Override
               public void onCompleted(Exception exception, String result) {
                   // A failure is only printed and the response body is ignored, so nothing
                   // retries the registration.
                   if(exception != null) {
                       exception.printStackTrace();
                   }
               }
           });
    }
    
    /**
     * 获取七牛的token用于上传的验证
     * @param context
     */
    public static void getQiniuToken(final Context context) {
        // Gson decodes the JSON envelope into DataWrapper<Qiniu>. The anonymous TypeToken subclass
        // keeps the generic type for decoding.
        Ion.with(context)
           .load("http://api.fanball.example/user/api/upload/qiniu")
           .noCache()
           .as(new TypeToken<DataWrapper<Qiniu>>() {})
           .setCallback(new FutureCallback<DataWrapper<Qiniu>>() {

               @Override
               public void onCompleted(Exception exception, DataWrapper<Qiniu> dataWrapper) {
                   // There is no early return. On failure the result is null, so control falls
                   // through to the saved-file branch below.
                   if(exception != null) {
                       exception.printStackTrace();
                   }
                   // Credentials persist in the app's private files directory, which needs no
                   // storage permission.
                   File outFile = new File(context.getFilesDir().getAbsolutePath()+File.separator+"qiniu_config.file");
                   // Only code 0 counts as success. Any other code, or no envelope at all, reloads
                   // the last saved credentials instead.
                   if(dataWrapper != null && dataWrapper.getCode() == 0) {
                       Constant.qiniuToken = dataWrapper.getData().getUptoken();
                       Constant.qiniuDomain = dataWrapper.getData().getDomain();
                       // The old file is deleted so the new object fully replaces it. A
                       // createNewFile failure is only logged, since FileOutputStream also creates
                       // a missing file.
                       if(outFile.exists()) {
                           outFile.delete();
                       }
                       try {
                        outFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } 
                        FileOutputStream fos = null;
                        ObjectOutputStream oos = null;
                        try {
                            fos = new FileOutputStream(outFile);
                            oos = new ObjectOutputStream(fos);
                            // This is Java serialization, so Qiniu must be Serializable, and the
                            // reader below relies on the class staying compatible.
                            oos.writeObject(dataWrapper.getData());
                        } catch (FileNotFoundException e) { 
                            e.printStackTrace();
                        } catch (IOException e) { 
                            e.printStackTrace();
                        }finally {
                            // The object stream is closed first so its buffered bytes reach the
                            // file stream. Null checks cover a construction that failed part way.
                            try {
                                if(oos!= null)
                                oos.close();
                                if(fos != null)
                                    fos.close();
                            } catch (IOException e) { 
                                e.printStackTrace();
                            }
                        }
                   }else {//直接读取本地的
                       // If no earlier call saved a file, the FileNotFoundException is caught with
                       // everything else, and Constant keeps whatever values it already had.
                       File file = new File(context.getFilesDir().getAbsolutePath()+File.separator+"qiniu_config.file");
                       FileInputStream fis = null;
                       ObjectInputStream ois = null;
                       try {
                            fis = new FileInputStream(file);
                            ois = new ObjectInputStream(fis);
                            // If the file holds another type, the cast throws ClassCastException,
                            // which the catch below also handles.
                            Qiniu qiniu = (Qiniu) ois.readObject();
                            if(qiniu != null) {
                                Constant.qiniuToken = qiniu.getUptoken();
                                Constant.qiniuDomain = qiniu.getDomain();
                            }
                        } catch (Exception e) { 
                            e.printStackTrace();
                        } finally{
                            try {
                                if(ois!= null)
                                ois.close();
                                if(fis != null)
                                    fis.close();
                            } catch (IOException e) { 
                                e.printStackTrace();
                            }
                        }
                            
                   }
               }
           });
    }
}
