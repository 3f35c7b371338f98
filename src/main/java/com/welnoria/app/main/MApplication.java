/*
 * Android application object that runs once per process. onCreate first stores the instance,
 * context and launch time in static fields. It then sets up Ion's user agent and cache, reads the
 * network state, loads device and app info, and starts the third-party SDKs in a fixed order.
 * Static getters let other code reach the context, a lazily built database session and a shared
 * map of loaded matches without holding the application.
 */
package com.welnoria.app.main;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.smssdk.SMSSDK;

import com.koushikdutta.ion.Ion;
import com.welnoria.app.model.Match;
import com.welnoria.app.orm.DaoSession;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.InitUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.NetworkUtil;
import com.welnoria.app.utils.InitUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.push.FeedbackPush;
import com.umeng.update.UmengUpdateAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.lasque.tusdk.core.TuSdkApplication;

public class MApplication extends TuSdkApplication{
	/**
	 * Id of the thread that ran onCreate, which Android runs on the main thread; it is set in
	 * initApp.
	 */
	public static long mainThreadId;
	/**
	 * Set at the start of onCreate and null before then; static helpers such as getDaoSession
	 * depend on it.
	 */
	public static Context context;
    /**上次启动APP时间*/
    public static long lastAppLauncherTime;
	private static final String TAG = "MApplication";
	
	private static DaoSession daoSession;
	private static MApplication instance;
	/** Set when the system runs low on memory; utils.JumpUtils reads and resets it. */
	public static boolean isLowMemory;
	public static String versionName;
	/** Matches already loaded, by id, so that a match screen's tabs share one object. */
	private static final Map<String, Match> matches = new HashMap<String, Match>();
	@Override
	public void onCreate() {
	    // The parent's setup runs first, then the static instance and context are set, so every
	    // init call below can use them.
	    super.onCreate();
	    instance = this;
	    lastAppLauncherTime = Calendar.getInstance().getTimeInMillis();
		context = this;
        LogUtil.setDebug(false);
        configIonAsynHttpClientUserAgent();
        configIonCacheSize();
        InitUtil.initDbSession(context);
        initNetworkState();
        initApp();
        // Version B's start: its database, screen sizes, followed tags, device and push settings.
        InitUtils.init(this);
        initQiniu();
        initShareSDK();
        initJPush();
        initMob();
        initSmsSDK();
        //init TuSDK
        initTuSDK();
	}
	
	private void initNetworkState() {
		Constant.isNetworkConnected = NetworkUtil.isNetworkAvailable(this);
		LogUtil.i(TAG,"网络链接"+Constant.isNetworkConnected);
	}
	
	private void initApp() {
		mainThreadId = Thread.currentThread().getId();
		// A failure while reading device or app info is printed and skipped, so startup goes on
		// and versionName is still set below.
		try {
			InitUtil.initDevInfo(getApplicationContext());
			InitUtil.initAppInfo(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		versionName = Constant.VERSION_NAME;
	}
	private void initTuSDK() {
	    //是否开启调试模式
	    setEnableLog(false);
	    // 请确保具备有效的包名，和License Key
	    initPreLoader(getApplicationContext(), "YOUR_TUSDK_LICENSE_KEY");
        }
	private void configIonAsynHttpClientUserAgent(){
		String agent = System.getProperty("http.agent");
		// String.valueOf turns a missing system agent into the text null, so the result always has
		// a leading part, a space and then the app tag.
		String cusAgent = new StringBuilder(String.valueOf(agent)).append(" ").append("com.54qiumi.app").toString();
		Ion.getDefault(this).configure().userAgent(cusAgent);
	}
	private void configIonCacheSize(){
	  Ion.getDefault(this).getCache().setMaxSize(Constant.CACHE_SIZE);
	}
	private void initQiniu() {
		InitUtil.getQiniuToken(this);
	}
	private void initShareSDK(){
		//初始化ShareSDK
	    ShareSDK.initSDK(this);
	}
	private void initJPush() {
	    AccountHelper.onJushInit(this);
	}
	private void initMob() {
	    //关闭自动发送页面统计
	    MobclickAgent.openActivityDurationTrack(false);
	    //开启在线参数设置
	    MobclickAgent.updateOnlineConfig(this);
	    //关闭友盟客户端更新
	    UmengUpdateAgent.setUpdateCheckConfig(false);
	    //开启异常日志
	    MobclickAgent.setCatchUncaughtExceptions(true);
	    FeedbackPush.getInstance(this).init(false);
	}
	private void initSmsSDK() {
	    SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
	}
	/**
	 * The first call builds the session from the stored context and caches it; later calls return
	 * that same session.
	 */
	public static DaoSession getDaoSession(){
		if(daoSession == null){
			daoSession =  InitUtil.initDbSession(context);
		}
		return daoSession;
	}
	public static MApplication getInstance() {
		return instance;
	}
	public static Match getMatch(String id) {
		return matches.get(id);
	}
	/**
	 * Matches are keyed by the id's string form, so an id of 42 is found under "42". A second
	 * match with the same id replaces the first, and a null match throws NullPointerException.
	 */
	public static void putMatch(Match match) {
		matches.put(String.valueOf(match.getId()), match);
	}
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		isLowMemory = true;
	}
	@Override
    public void onTerminate() {
        super.onTerminate();
        ShareSDK.stopSDK();
    }
}
