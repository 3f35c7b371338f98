package com.welnoria.app.main;

import android.os.Environment;

import com.welnoria.app.orm.DaoMaster;
import com.welnoria.app.orm.DaoSession;

import java.io.File;

/**
 * App-wide values. The device and app fields are filled once at start by InitUtil
 * (initDevInfo / initAppInfo), the network flag by MApplication and AppBroadcastReceiver, and the
 * Qiniu upload token and domain by InitUtil.getQiniuToken. Until then they keep the defaults here.
 */
public class Constant {

	/** 应用名，分享时作为标题 */
	public static final String APP_NAME = "我是球迷";

	/** 本地数据库文件名 */
	public static final String DATABASE_NAME = "welnoria.db";

	/** Ion 磁盘缓存上限，50M */
	public static final long CACHE_SIZE = 50L * 1024 * 1024;

	/** 发帖时最多可选的图片数 */
	public static final int CHOOSE_PHOTO_LIMIT = 9;

	/** 保存图片的目录，以分隔符结尾 */
	public static final String IMAGE_PATH = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
			+ File.separator + "welnoria" + File.separator;

	/** 网络是否可用 */
	public static boolean isNetworkConnected = false;

	// 设备信息
	public static int SCREEN_DENSITY_DPI;
	public static float SCREEN_DENSITY;
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	public static int STATUSBAR_HEIGHT;
	public static String PHONE_NUM;
	public static int PX15DIP;
	public static int PX10DIP;
	public static int PX5DIP;
	/** 九宫格图片的宽高：一行四张，间隔 15dp */
	public static int IMGPARAMWIDTH;
	public static int IMGPARAMHEIGHT;

	// 应用信息
	public static int VERSION_CODE;
	public static String VERSION_NAME;
	public static String PACKAGE_NAME;
	public static String INSTALL_CHANNEL;

	// 七牛上传
	public static String qiniuToken;
	public static String qiniuDomain;

	/** Version B's database, opened by utils.InitUtils.init at the app's start. */
	public static DaoMaster daoMaster;
	public static DaoSession daoSession;
	/** The logged-in user's head image url, as version B's personal centre last loaded it. */
	public static String userImage;
	/** Keys of version B's account preferences (utils.AccountHelper). */
	public static final String kNickname = "nickname";
	public static final String kUserHead = "userhead";
	/** Whether the app was already running when HomeActivity started (utils.AppUtils.isRunning). */
	public static boolean appRunning;
}
