package com.welnoria.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.welnoria.app.activity.tu.CutImageFragment;
import com.welnoria.app.activity.tu.TuCameraFragment;

import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.impl.components.base.TuSdkHelperComponent;

public class JumpUtil {

    public static void toActivity(Context context,Class clazz,Bundle extra,boolean turnAnim,boolean isNewTask) {
        Intent intent = new Intent(context,clazz);
        if(extra != null) {
            intent.putExtras(extra);
        }
        if(isNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    
    public static void toActivityForResult(Activity activity, Class clazz,Bundle extra,int requestCode,boolean turnAnim) {
        Intent intent = new Intent(activity,clazz);
        if(extra != null) {
            intent.putExtras(extra);
        }
        activity.startActivityForResult(intent, requestCode);
    }
    
    /**
     * 跳转到自定义的TuSdk相机
     * @param context
     */
    public static void toTuSdkCarmera(Context context) {
        if (!CameraHelper.showAlertIfNotSupportCamera(context)) {
            TuSdkHelperComponent tuSdkHelperComponent = new TuSdkHelperComponent((Activity) context);
            TuCameraFragment tuCameraFragment = new TuCameraFragment();
            tuSdkHelperComponent.presentModalNavigationActivity(tuCameraFragment, true);
        }
    }
    
    public static void toImageCutFragment(Context context,int type,Bitmap bitmap) {
        TuSdkHelperComponent tuSdkHelperComponent = new TuSdkHelperComponent((Activity) context);
        if (bitmap.isRecycled())return;
        Bundle args = new Bundle();
        args.putInt("key_int", type);
        args.putParcelable("key_bitmap", bitmap);
        CutImageFragment cutImageFragment = (CutImageFragment) CutImageFragment.instantiate(context,CutImageFragment.class.getName(), args);
        tuSdkHelperComponent.presentModalNavigationActivity(cutImageFragment, true);
    }
    
}
