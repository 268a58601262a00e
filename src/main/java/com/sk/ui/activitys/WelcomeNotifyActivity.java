/*
 * Launch screen that decides where the app goes next, then closes itself. On large-screen devices
 * it uses the customised welcome layout when SKUtil supplies a nonzero resource id; otherwise it
 * uses the default layout. The static firstEnter flag is shared by all instances. The first
 * instance to resume checks for stored credentials and either handles its launch intent or
 * broadcasts the login action. Later instances handle their intent straight from onCreate, and
 * onNewIntent handles any new intent the same way. Each handling path ends in finish(), which
 * suppresses the exit animation.
 */
package com.sk.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sk.customize.R;
import com.sk.customize.SKUtil;

import initimsdk.DemoCache;
import initimsdk.Preferences;
import initimsdk.SysInfoUtil;

import java.util.ArrayList;

/**
 * 在线离线通知消息处理典型样例（标准写法，开发者可以参考）
 */
public class WelcomeNotifyActivity extends Activity {
    private static final String TAG = WelcomeNotifyActivity.class.getSimpleName();

    /**
     * Static, so it lasts for the whole process rather than one instance; only the first resume in
     * the process runs the auto-login check.
     */
    private static boolean firstEnter = true; // 是否首次进入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Screens in the LARGE bucket or bigger use the custom layout only when its resource id is
        // nonzero.
        if(isPad() && SKUtil.r_welcome_large!=0){
            setContentView(SKUtil.r_welcome_large);
        }
        else{
            setContentView(R.layout.welcome); // 简单的欢迎界面
        }

        if (savedInstanceState != null) {
            // With an empty Intent, onIntent finds neither extra key and forwards a bare intent
            // through showMainActivity.
            setIntent(new Intent()); // 从堆栈恢复，不再重复解析之前的intent
        }

        if (!firstEnter) {
            onIntent(); // 处理启动Intent
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstEnter) {
            // Cleared before the check runs, so a later resume of this or another instance skips
            // it.
            firstEnter = false; // 防止多次进入主程序
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // 判断是否需要自动登录
                    if (canAutoLogin()) {
                        onIntent(); // 处理启动intent
                    } else {
                        // No stored account or token: broadcast the login action and close.
                        sendBroadcast(new Intent("CK.IM.ACTION.MESSAGE.TO.LOGINACTIVITY"));
                        finish();
                    }
                }
            };
            // run() is called directly, so the check runs synchronously inside onResume rather
            // than being posted.
            runnable.run();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        onIntent(); // 处理启动intent
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation ids remove the closing transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * super is not called and the bundle is emptied, so no view state is kept for a recreated
     * instance.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // avoid crash of super's code
        outState.clear();
    }

    /**
     * 处理APP启动Intent
     */
    private void onIntent() {
        LogUtil.i(TAG, "onIntent...");
        if (TextUtils.isEmpty(DemoCache.getAccount())) {
            // 判断由于某种原因未登陆成功时，直接返回登录界面
            if (!SysInfoUtil.stackResumed(this)) {
                sendBroadcast(new Intent("CK.IM.ACTION.MESSAGE.TO.LOGINACTIVITY"));
            }
            finish();
        } else {
            // 已经登录过了，处理过来的请求
            sendBroadcast(new Intent("CK.IM.ACTION.MESSAGE.TO.LOGINACTIVITY"));
            Intent intent = getIntent();
            LogUtil.i(TAG, intent.getAction() + intent.getExtras());

            if (intent != null) {
                // The notification extra wins over EXTRA_JUMP_P2P; this branch returns because
                // parseNotifyIntent already finishes the activity.
                if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) { // 点击通知过来的请求，解析intent
                    parseNotifyIntent(intent);
                    return;
                } else if (intent.hasExtra("EXTRA_JUMP_P2P")) { // 点击坨坨消息项过来的请求，解析intent
                    parseNormalIntent(intent);
                }
            } else {
                // 开发者可以扩展其他方式过来的intent
                intent = new Intent();
            }

            if (!firstEnter && intent == null) {
                finish();
            } else {
                // An intent with neither extra is also forwarded, with its own extras.
                showMainActivity(intent);
            }
        }
    }

    /**
     * 判断是否可以自动登录
     */
    private boolean canAutoLogin() {
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();
        LogUtil.i(TAG, "get local sdk token exists =" + !TextUtils.isEmpty(token));

        // Both the account and the token must be non-empty; the log records only whether a token
        // exists, not its value.
        return !TextUtils.isEmpty(account) && !TextUtils.isEmpty(token);
    }

    /**
     * 解析通知消息
     */
    private void parseNotifyIntent(Intent intent) {
        ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        // A null list or more than one message forwards no payload; a single message is forwarded
        // under the same extra key.
        if (messages == null || messages.size() > 1) {
            showMainActivity(null);
        } else {
            // 开发者根据需求定制扩展点击状态栏直接触发的动作
            showMainActivity(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages.get(0)));
        }
    }

    /**
     * 解析点击坨坨消息项过来的请求
     */
    private void parseNormalIntent(Intent intent) {
        showMainActivity(intent); // 开发者根据需求自动扩展
    }

    private void showMainActivity(Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        // Overwriting the action turns any forwarded intent, with its extras, into the
        // login-action broadcast.
        intent.setAction("CK.IM.ACTION.MESSAGE.TO.LOGINACTIVITY");//锁屏登陆
        this.sendBroadcast(intent);//主页面接受点击通知消息
        finish();
    }
    public boolean isPad() {
        // The screen-size bucket is masked out of screenLayout, so LARGE and XLARGE both count as
        // a pad.
        return (this.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
