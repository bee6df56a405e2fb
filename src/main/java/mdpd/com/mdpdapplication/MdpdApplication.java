/*
 * Sets up the app's third-party services once per process and tracks open activities. onCreate
 * records the singleton, makes the video player use Exo with a caching proxy, starts JPush, stores
 * the context in DemoCache, then starts the NIM client with any saved login. Red-packet, UIKit and
 * notification toggling run only in the main process. The notification channel and cloud push
 * registration run in every process. After registration succeeds, a saved user_id becomes the push
 * alias, and setPushAlias and removePushAlias let callers change it later.
 */
package mdpd.com.mdpdapplication;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.ArrayList;
import java.util.List;

import mdpd.com.mdpdapplication.common.Globals;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.view.imview.config.preference.UserPreferences;
import mdpd.com.mdpdapplication.view.imview.event.DemoOnlineStateContentProvider;
import mdpd.com.mdpdapplication.view.imview.redpacket.NIMRedPacketClient;
import mdpd.com.mdpdapplication.view.imview.session.NimDemoLocationProvider;
import mdpd.com.mdpdapplication.view.imview.session.SessionHelper;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class MdpdApplication extends MultiDexApplication {

    /**
     * Set at the start of onCreate, so getInstance returns null before then.
     */
    private static MdpdApplication mContext;
    /**
     * Filled by addActivity, emptied by exit, and replaceable as a whole through setList_activity.
     */
    private List<Activity> list_activity = new ArrayList<>();
    private static final String TAG = "MdpdApplication";

    /**
     * Finishes each non-null tracked activity, then swaps in a new empty list so finished
     * activities are no longer referenced or finished twice.
     */
    public void exit(){
        for(Activity activity : list_activity){
            if(null != activity){
                activity.finish();
            }
        }
        this.list_activity = new ArrayList<>();
    }

    public void setList_activity(List<Activity> list_activity) {
        this.list_activity = list_activity;
    }

    public List<Activity> getList_activity() {
        return list_activity;
    }

    public void addActivity(Activity activity){
        list_activity.add(activity);
    }

    /**
     * Reads the list through the singleton, not this instance. For example, three tracked
     * activities with one destroyed give 2.
     */
    public int notDestroyedActivity(){
        int count = 0;
        for(Activity activity_ : MdpdApplication.getInstance().getList_activity()){
            if(!activity_.isDestroyed()){
                count++;
            }
        }
        return count;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs multidex as soon as the base context is attached and before onCreate, so
        // classes in secondary dex files can load.
        MultiDex.install(this);
    }

    public static MdpdApplication getInstance() {
        return mContext;
    }

    private UIKitOptions buildUIKitOptions() {
        UIKitOptions options = new UIKitOptions();
        // UIKit's cache sits in an "app" subfolder of the SDK cache directory.
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(this) + "/app";

        return options;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because getLoginInfo below builds SPUtils from mContext.
        mContext = this;
        GSYVideoType.enableMediaCodec();
        GSYVideoType.setRenderType(1);
        GSYVideoType.enableMediaCodecTexture();
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);//EXO模式
        CacheFactory.setCacheManager(ProxyCacheManager.class);//配置EXO和模式的缓存代理

        JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
        // 必须的初始化
        DemoCache.setContext(this);
        // getLoginInfo returns null when no account or token is saved.
        NIMClient.init(this, getLoginInfo(), NimSDKOptionConfig.getSDKOptions(this));

        if (NIMUtil.isMainProcess(this)) {
            // 注意：以下操作必须在主进程中进行
            NIMRedPacketClient.init(this);

            // 初始化UIKit模块
            initUIKit();
            // Applies the saved notification preference once UIKit is set up.
            NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
        }

        // Outside the main-process check, so it runs in every process.
        initPushService(this);

    }
    /**
     * 初始化通知渠道
     */
    private void initNotificateChannel(){
        // Notification channels exist only from Android O, so older versions skip this step.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("1", "notification channel", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("notification description");  //设置描述
            channel.enableLights(true);    // 是否开启指示灯
            channel.setLightColor(Color.RED);   // 指示灯颜色
            channel.enableVibration(true);  //是否允许震动
            // Alternating off and on durations in milliseconds, starting with a 100 ms wait.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});   // 震动的模式
            manager.createNotificationChannel(channel);  // 注册渠道
        }
    }

    private void initPushService(final Context context){
        initNotificateChannel(); //注意 需要在初始化pushService之前创建notification渠道
        PushServiceFactory.init(context);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // Registration is asynchronous, so these callbacks may run after onCreate has returned.
        pushService.register(context, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG, "init cloudchannel success，device_id:" + pushService.getDeviceId());
                SPUtils spUtils = new SPUtils(context);
                String user_id = spUtils.getString("user_id");
                // The alias is added only when a user_id is saved, and its result is ignored.
                if(CheckUtil.isNotEmpty(user_id)){
                    pushService.addAlias(user_id, new CommonCallback() {
                        @Override
                        public void onSuccess(String s) {

                        }

                        @Override
                        public void onFailed(String s, String s1) {

                        }
                    });
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    /**
     * Called only in the main process, after NIMClient.init in onCreate.
     */
    private void initUIKit() {
        // 初始化
        NimUIKit.init(this, buildUIKitOptions());

        // 设置地理位置提供者。如果需要发送地理位置消息，该参数必须提供。如果不需要，可以忽略。
        NimUIKit.setLocationProvider(new NimDemoLocationProvider());

        // 会话窗口的定制初始化。
        SessionHelper.init();

        NimUIKit.setOnlineStateContentProvider(new DemoOnlineStateContentProvider());
    }

    // 获取用户登录帐号
    private LoginInfo getLoginInfo() {
        // Both the saved user_id and the IM token must be non-empty to build a login.
        SPUtils spUtils = new SPUtils(mContext);
        String account = spUtils.getString("user_id");
        String token = spUtils.getString(Globals.IM_TOKER);

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            // DemoCache gets the lower-cased account while LoginInfo keeps the original case. For
            // example, "Ab12" is cached as "ab12" but logs in as "Ab12".
            DemoCache.setAccount(account.toLowerCase());
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    /**
     * Relies on PushServiceFactory having been initialised in onCreate. Both callbacks are empty,
     * so the caller cannot tell whether the alias was added.
     */
    public void setPushAlias(String user_id){
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.addAlias(user_id, new CommonCallback() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(String s, String s1) {

            }
        });
    }

    /**
     * Same as setPushAlias but unbinds the alias, and the outcome is likewise discarded.
     */
    public void removePushAlias(String user_id){
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.removeAlias(user_id, new CommonCallback() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(String s, String s1) {

            }
        });
    }



}
