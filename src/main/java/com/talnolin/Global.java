/*
 * Static state shared by the app; init has to run before any user or flag accessor, because each
 * preference read goes through sContext. Login state lives in the "users" preferences: onUserLogin
 * writes it, the getters read it with "" or -1 defaults, and logout removes it before handing over
 * to the login screen. Pages register through addActivity and removeActivity, so that close,
 * closeAll and requiredLogin can finish them.
 */
package com.talnolin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talnolin.activities.BaseActivity;
import com.talnolin.activities.login.LoginActivity;
import com.talnolin.base.dao.DaoAPI;
import com.talnolin.base.dao.cache.MD5DiskCache;
import com.talnolin.base.dao.security.APISecurityProtecter;
import com.talnolin.base.dao.wrapper.EasyAPI;
import com.talnolin.base.dir.DirManager;
import com.talnolin.base.parser.JSONDataParser;
import com.talnolin.base.user.openplatform.PlatformManager;
import com.talnolin.base.user.openplatform.PlatformType;
import com.talnolin.base.user.openplatform.impl.QQLoginProcessor;
import com.talnolin.base.user.openplatform.impl.WeixinLoginProcessor;
import com.talnolin.base.utils.ViewUtils;
import com.talnolin.controllers.ImageController;
import com.talnolin.hardcore.DirConstants;
import com.talnolin.hardcore.URLS;
import com.talnolin.vo.User;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 全局状态：登录用户（保存在 SharedPreferences "users" 中）、打开的页面，以及 init 装配的目录、
 * 图片加载、网络请求和第三方登录。
 */
public class Global {

    private static final String PREFS = "users";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_UID = "uid";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_NAME = "nickname";
    private static final String KEY_ICON = "icon";
    /** 上次登录的手机号，退出登录后保留 */
    private static final String KEY_LOGIN_MOBILE = "login_mobile";
    private static final String KEY_FIRST = "first";
    private static final String KEY_UNREAD = "msg_unread";
    private static final String KEY_PAY_ACTION = "pay_action";
    private static final String KEY_PAY_ORDER = "pay_order_id";

    /**
     * The application context from init. It is null until then, and getPreferences would throw a
     * NullPointerException.
     */
    private static Context sContext;
    private static DirManager sDir;
    private static PlatformManager sPlatform;
    /**
     * Pages in the order they were added. A page added twice is listed twice, and removeActivity
     * drops only its first entry.
     */
    private static List<BaseActivity> sActivities = new ArrayList<BaseActivity>();

    /**
     * Wires directories, image loading, the API and the login platforms; it does so again only when
     * the application context changes.
     */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        // A later call with any context of the same application returns here, so everything below
        // is built once per application context.
        if (app == sContext) {
            return;
        }
        sContext = app;
        // A new application context starts with no known pages.
        sActivities.clear();
        ViewUtils.initScreenScale(app);
        // sDir is built before the API because the HTTP cache sits in its CACHE_HTTP folder.
        sDir = new DirManager.Builder().context(app).baseTag("chongguanjia").dirClass(DirConstants.class).build();
        ImageController.getInstance().init(app);
        initImageLoader(app);
        DaoAPI api = new DaoAPI.Builder()
                .parser("application/json", new JSONDataParser())
                .cache(new MD5DiskCache(sDir.getPath(DirConstants.CACHE_HTTP)))
                .protecter(new APISecurityProtecter(app))
                .build();
        // EasyAPI receives the DaoAPI built above, a Handler on the main thread's looper and the
        // URLS class.
        EasyAPI.getInstance().api(api).handler(new Handler(Looper.getMainLooper())).url(URLS.class);

        // The previous manager is unregistered from EventBus before it is replaced, so it stops
        // receiving events.
        if (sPlatform != null) {
            EventBus.getDefault().unregister(sPlatform);
        }
        sPlatform = new PlatformManager();
        Bundle weixinConfig = new Bundle();
        weixinConfig.putString("appid", "YOUR_WEIXIN_APP_ID");
        weixinConfig.putString("secret", "YOUR_WEIXIN_APP_SECRET");
        // Each login processor is initialised with its own config Bundle and then registered under
        // its PlatformType.
        WeixinLoginProcessor weixin = new WeixinLoginProcessor();
        weixin.init(app, weixinConfig);
        sPlatform.addProcessor(PlatformType.WEIXIN, weixin);
        Bundle qqConfig = new Bundle();
        qqConfig.putString("appid", "YOUR_QQ_APP_ID");
        QQLoginProcessor qq = new QQLoginProcessor();
        qq.init(app, qqConfig);
        sPlatform.addProcessor(PlatformType.QQ, qq);
    }

    public static void initImageLoader(Context context) {
        // The guard turns repeated calls into no-ops once the loader has a configuration.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public static DirManager getDir() {
        return sDir;
    }

    public static PlatformManager getPlatform() {
        return sPlatform;
    }

    public static void addActivity(BaseActivity activity) {
        sActivities.add(activity);
    }

    public static void removeActivity(BaseActivity activity) {
        sActivities.remove(activity);
    }

    /**
     * Finishes every open page of that class.
     */
    public static void close(Class<?> clazz) {
        // The loop runs over a copy because it removes entries from sActivities while iterating.
        for (BaseActivity activity : new ArrayList<BaseActivity>(sActivities)) {
            if (activity.getClass() == clazz) {
                sActivities.remove(activity);
                activity.finish(false);
            }
        }
    }

    public static void closeAll(Context context) {
        // Iterating a copy keeps the loop valid even if finishing a page changes sActivities. The
        // list is cleared afterwards in any case.
        for (BaseActivity activity : new ArrayList<BaseActivity>(sActivities)) {
            activity.finish(false);
        }
        sActivities.clear();
    }

    /**
     * Opens the login screen in place of the open pages.
     */
    public static void requiredLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // startActivity returns before the login page is created, so closeAll finishes only the
        // pages that were open before it.
        closeAll(context);
    }

    /**
     * Forgets the user, but not the mobile that pre-fills the login screen.
     */
    public static void logout(Activity activity) {
        // After this, getAccessToken returns "" and getUID returns -1. The first-run flag, the
        // unread flag and the payment values stay as they were.
        getPreferences().edit().remove(KEY_TOKEN).remove(KEY_UID).remove(KEY_MOBILE)
                .remove(KEY_NAME).remove(KEY_ICON).apply();
        requiredLogin(activity);
    }

    public static void onUserLogin(User user) {
        // Writes the profile fields only; the login_mobile entry is set separately through
        // saveMobile.
        getPreferences().edit()
                .putString(KEY_TOKEN, user.getToken())
                .putInt(KEY_UID, user.getUid())
                .putString(KEY_MOBILE, user.getMobile())
                .putString(KEY_NAME, user.getNickname())
                .putString(KEY_ICON, user.getIcon())
                .apply();
    }

    /** "" when nobody is logged in */
    public static String getAccessToken() {
        return getPreferences().getString(KEY_TOKEN, "");
    }

    /** -1 when nobody is logged in */
    public static int getUID() {
        return getPreferences().getInt(KEY_UID, -1);
    }

    /**
     * The logged-in user's mobile, which logout removes. Compare getUserMobile.
     */
    public static String getMobile() {
        return getPreferences().getString(KEY_MOBILE, "");
    }

    public static String getUserName() {
        return getPreferences().getString(KEY_NAME, "");
    }

    public static void saveUserName(String name) {
        getPreferences().edit().putString(KEY_NAME, name).apply();
    }

    public static String getUserIcon() {
        return getPreferences().getString(KEY_ICON, "");
    }

    /** an icon URL or a local file path */
    public static void saveUserIcon(String icon) {
        getPreferences().edit().putString(KEY_ICON, icon).apply();
    }

    public static void saveMobile(String mobile) {
        // Stored under login_mobile, which logout keeps, so getUserMobile still returns it after
        // logging out.
        getPreferences().edit().putString(KEY_LOGIN_MOBILE, mobile).apply();
    }

    public static String getUserMobile() {
        return getPreferences().getString(KEY_LOGIN_MOBILE, "");
    }

    /** true until the first-run guide has been shown */
    public static boolean isFirst() {
        return getPreferences().getBoolean(KEY_FIRST, true);
    }

    public static void setFirst(boolean first) {
        getPreferences().edit().putBoolean(KEY_FIRST, first).apply();
    }

    public static boolean isMsgUnReaded() {
        // false until unread() is called; readed() sets it back to false.
        return getPreferences().getBoolean(KEY_UNREAD, false);
    }

    public static void readed() {
        getPreferences().edit().putBoolean(KEY_UNREAD, false).apply();
    }

    public static void unread() {
        getPreferences().edit().putBoolean(KEY_UNREAD, true).apply();
    }

    /** the last payment started, kept for the payment result page */
    public static void saveAction(String action, String orderId) {
        // Each call overwrites both values of the previous payment.
        getPreferences().edit().putString(KEY_PAY_ACTION, action).putString(KEY_PAY_ORDER, orderId).apply();
    }

    private static SharedPreferences getPreferences() {
        // Android returns the same SharedPreferences object for a given name within a process, so
        // fetching it on every call is cheap.
        return sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
