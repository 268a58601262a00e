/*
 * Settings screen that edits the server connection fields (domain, address, port), option toggles,
 * display language, cache clearing and log upload. initData loads stored values into the views,
 * and toggle clicks update GlobalData at once. saveInfo writes the fields to ShareManager when the
 * activity is destroyed, unless it was opened with the showChangePass extra, which locks the
 * server fields and shows the logout button. mHandler runs cache work on the main thread: message
 * 0 rewrites the cache-size label, and message 1 deletes the cache folder and then queues 0. Log
 * upload zips and posts the log file on a worker thread and reports back through uiHandler.
 */
package com.sk.ui.activitys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cynodex.data.GlobalData;
import com.netease.nim.uikit.common.ui.widget.ClearableEditTextWithIcon;
import com.sk.application.CrashHandler;
import com.sk.application.SKInfoApplication;
import com.sk.cfw.pangzi.R;
import com.sk.manager.SKShareManager;
import com.sk.manager.ShareManager;
import com.sk.util.ExternalStorage;
import com.sk.util.FileUtil;
import com.sk.util.SKConstants;
import com.sk.util.SKLogger;
import com.sk.util.SKUIUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MoreActivity extends SKBaseActivity {

    /**
     * Set from the launching intent's "showChangePass" extra. When true, the server fields are
     * disabled, logout is shown and nothing is saved on destroy.
     */
    private boolean showChangePass = false;
    /**
     * Created on the main thread without an explicit Looper, so both messages are handled there
     * and may touch views. Message 0 only changes the label when external storage is present.
     * Message 1 reports success, failure or a missing card with a toast.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    File file = new File(SKConstants.ClearPath);
                    if (ExternalStorage.hasSdcard() && file != null) {
                        String dfolderSize = FileUtil.getFormatSize(FileUtil
                                .getFolderSize(file));
                        tvClear.setText(getText(R.string.more_clear) + " (" + dfolderSize
                                + ")");
                    }
                    break;
                case 1:
                    if (ExternalStorage.hasSdcard()) {
                        // A false result from the recursive delete gives the failure toast and
                        // leaves the size label unchanged.
                        if (FileUtil.deleteFolderFile(SKConstants.ClearPath, true)) {
                            // Re-queue message 0 so the label shows the folder size after
                            // deletion.
                            mHandler.sendEmptyMessage(0);
                            Toast.makeText(MoreActivity.this, R.string.clear_success,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MoreActivity.this, R.string.clear_faild,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MoreActivity.this, R.string.no_sdcard,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    private TextView titletext;
    private ImageView imgBack;
    private Button logoutButton;
    private ClearableEditTextWithIcon edtDomain;
    private ClearableEditTextWithIcon edtAddress;
    private ClearableEditTextWithIcon edtPort;
    private ImageView delete1;
    private ImageView delete2;
    private ImageView delete3;
    private ToggleButton togRememberPW;
    private RelativeLayout relClear;
    private RelativeLayout relSendLog;
    private ImageView imgLgEnglish;
    private ImageView imgLgChinese;
    private TextView tvClear;
    private TextView tvEmpty;
    private ToggleButton togCompressImg;
    private ToggleButton togInspectUpdate;
    private TextView versionTextView;
    /**
     * Main-thread handler that the log-upload worker thread uses to post dialog and toast updates
     * back to the UI.
     */
    private Handler uiHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initViews because initViews branches on showChangePass.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            showChangePass = bundle.getBoolean("showChangePass", false);
        }
        setContentView(R.layout.activity_more_new);
        inittitle();
        uiHandler = new Handler();
        // initViews must run before initData, which fills in the views that initViews looks up.
        initViews();
        initData();
        //隐藏键盘
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void inittitle() {
        titletext = (TextView) findViewById(com.sk.customize.R.id.title_bar_title);
        titletext.setText(R.string.setting_option);
    }

    @Override
    public void initViews() {
        super.initViews();
        imgBack = (ImageView) findViewById(com.sk.customize.R.id.title_bar_btn_left);
        imgBack.setOnClickListener(mOnClickListener);
        imgBack.setImageResource(com.sk.customize.R.drawable.btn_back);

        logoutButton = (Button) findViewById(R.id.logoutButton);
        logoutButton.setOnClickListener(mOnClickListener);

        edtDomain = (ClearableEditTextWithIcon) findViewById(R.id.more_domain_edt);
        // Leaving the domain field blank or whitespace-only restores the default 8 when focus is
        // lost. The address and port listeners below do the same with their own defaults.
        edtDomain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (edtDomain.getText().toString().trim().length() == 0) {
                        edtDomain.setText(String.valueOf(8));
                    }
                }
            }
        });
        edtAddress = (ClearableEditTextWithIcon) findViewById(R.id.more_address_edt);
        edtAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (edtAddress.getText().toString().trim().length() == 0) {
                        edtAddress
                                .setText("203.0.113.10");
                    }
                }
            }
        });
        edtPort = (ClearableEditTextWithIcon) findViewById(R.id.more_port_edt);
        edtPort.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (edtPort.getText().toString().trim().length() == 0) {
                        edtPort.setText("6100");
                    }
                }
            }
        });

        delete1 = (ImageView) findViewById(R.id.delete1);
        delete2 = (ImageView) findViewById(R.id.delete2);
        delete3 = (ImageView) findViewById(R.id.delete3);

        togRememberPW = (ToggleButton) findViewById(R.id.more_remeberpw_tog);
        togRememberPW.setOnClickListener(mOnClickListener);

        imgLgEnglish = (ImageView) findViewById(R.id.more_lg_eg_img);
        // Both language rows share the same tinted check drawable. refreshLanguage controls which
        // of the two is visible.
        Drawable d = SKUIUtil.changeDrawableColor(this,
                R.drawable.ic_checked, com.sk.customize.R.color.skmaincolor);
        imgLgEnglish.setImageDrawable(d);
        imgLgChinese = (ImageView) findViewById(R.id.more_lg_ch_img);
        imgLgChinese.setImageDrawable(d);
        View v = findViewById(R.id.more_lg_english);
        v.setOnClickListener(mOnClickListener);
        v = findViewById(R.id.more_lg_chinese);
        v.setOnClickListener(mOnClickListener);
        relSendLog = (RelativeLayout) findViewById(R.id.more_lg_sendlog);
        relSendLog.setOnClickListener(mOnClickListener);

        togCompressImg = (ToggleButton) findViewById(R.id.more_compress_img_tog);
        togCompressImg.setOnClickListener(mOnClickListener);
        togInspectUpdate = (ToggleButton) findViewById(R.id.more_inspect_update_app_tog);
        togInspectUpdate.setOnClickListener(mOnClickListener);
        versionTextView = (TextView) findViewById(R.id.versionTextView);
        // The version is shown as name and code joined by a dot. If the lookup fails, the error is
        // only logged and the text keeps its layout value.
        PackageInfo packageinfo = null;
        try {
            packageinfo = getPackageManager().getPackageInfo(getPackageName(),
                    0);
            versionTextView.setText(packageinfo.versionName + "."
                    + packageinfo.versionCode);

        } catch (Exception e) {
            SKLogger.e(this, e.toString());
        }

        View trace = findViewById(R.id.rly_more_trace);
        trace.setOnClickListener(mOnClickListener);
        if ("1".equals("1")) {
            trace.setVisibility(View.VISIBLE);
        } else {
            trace.setVisibility(View.GONE);
        }
        /*
         * 如果是用修改密码过来的 。 把以下几项作为非可编辑状态
		 */
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        // When the screen is reached from the change-password flow, the three server fields are
        // read-only, and the logout button and spacer text are shown.
        if (showChangePass) {
            edtPort.setEnabled(false);
            edtAddress.setEnabled(false);
            edtDomain.setEnabled(false);
            logoutButton.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            logoutButton.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.GONE);
        }

        relClear = (RelativeLayout) findViewById(R.id.rl_more_clear);
        tvClear = (TextView) findViewById(R.id.tv_more_clear);
        relClear.setOnClickListener(mClearClickListener);
        // Queued after tvClear is assigned and handled once the current main-thread work finishes,
        // which fills in the initial cache size.
        mHandler.sendEmptyMessage(0);
    }

    private void initData() {

        // Prefixing an empty string turns the stored domain id into text for the field.
        edtDomain.setText(""
                + SKShareManager.getDomainId(MoreActivity.this));

        // A click only acts when the field is not focusable. The field then takes focus, the other
        // two fields lose focusability, and only its own clear icon is shown, whose click empties
        // this field. The address and port listeners repeat this pattern with delete2 and delete3.
        edtDomain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!edtDomain.isFocusable()) {
                    edtDomain.setFocusable(true);
                    edtDomain.setFocusableInTouchMode(true);
                    edtDomain.requestFocus();
                    edtDomain.findFocus();
                    delete1.setVisibility(View.VISIBLE);
                    delete2.setVisibility(View.GONE);
                    edtAddress.setFocusable(false);
                    edtPort.setFocusable(false);
                    delete3.setVisibility(View.GONE);
                    delete1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            edtDomain.setText("");
                        }
                    });
                }
            }
        });

        edtAddress.setText(SKShareManager
                .getServerAddress(MoreActivity.this));

        edtAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!edtAddress.isFocusable()) {
                    edtAddress.setFocusable(true);
                    edtAddress.setFocusableInTouchMode(true);
                    edtAddress.requestFocus();
                    edtAddress.findFocus();
                    delete2.setVisibility(View.VISIBLE);
                    edtDomain.setFocusable(false);
                    edtPort.setFocusable(false);
                    delete1.setVisibility(View.GONE);
                    delete3.setVisibility(View.GONE);
                    delete2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            edtAddress.setText("");
                        }
                    });
                }
            }
        });
        edtPort.setText(SKShareManager
                .getServerPort(MoreActivity.this));

        edtPort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!edtPort.isFocusable()) {
                    edtPort.setFocusable(true);
                    edtPort.setFocusableInTouchMode(true);
                    edtPort.requestFocus();
                    edtPort.findFocus();
                    delete3.setVisibility(View.VISIBLE);
                    edtDomain.setFocusable(false);
                    edtAddress.setFocusable(false);
                    delete2.setVisibility(View.GONE);
                    delete1.setVisibility(View.GONE);
                    delete3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            edtPort.setText("");
                        }
                    });
                }
            }
        });

        // The toggles mirror the in-memory GlobalData flags. Clicks update those flags straight
        // away, and saveInfo persists them.
        boolean isRemember = GlobalData.isRememberPw;
        togRememberPW.setChecked(isRemember);

        boolean isCompressed = GlobalData.isCompressImg;
        togCompressImg.setChecked(isCompressed);

        boolean isInspectUpdate = GlobalData.isInspectUpdate;
        togInspectUpdate.setChecked(isInspectUpdate);

        // Reloading the stored language and running refreshLanguage also switches the locale at
        // startup when it differs from the current default.
        GlobalData.currentLg = ShareManager.getRemeberLanguage(this);
        refreshLanguage();
    }

    /**
     * Shows the check mark on the chosen row (0 is English, any other value Chinese) and stores
     * the choice. It then applies the matching locale if the current one differs.
     */
    private void refreshLanguage() {
        if (GlobalData.currentLg == 0) { // 英文
            imgLgEnglish.setVisibility(View.VISIBLE);
            imgLgChinese.setVisibility(View.INVISIBLE);
        } else { // 中文
            imgLgEnglish.setVisibility(View.INVISIBLE);
            imgLgChinese.setVisibility(View.VISIBLE);
        }
        ShareManager.setRemeberLanguage(this, GlobalData.currentLg);
        // 切换语言
        handleMultiLanguage();
    }

    private void handleMultiLanguage() {
        // 处理多语言
        Locale remeberLocal = ShareManager.getRemeberLocal(this);
        SKLogger.i(this, "handleMultiLanguage remeberLocal:" + remeberLocal.getLanguage());
        // The configuration is changed only when the remembered locale differs from the default.
        // Otherwise the views already show the right language.
        if (!Locale.getDefault().equals(remeberLocal)) {
            SKLogger.i(this, "handleMultiLanguage Locale.getDefault()=" + Locale.getDefault().getLanguage());
            // Updating the configuration affects later resource lookups but not text already set
            // on inflated views, so each label is reassigned below.
            Configuration config = getResources().getConfiguration();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            config.locale = remeberLocal;
            Locale.setDefault(config.locale);
            getBaseContext().getResources().updateConfiguration(config, dm);

            TextView tv = (TextView) findViewById(com.sk.customize.R.id.more_domain_label);
            tv.setText(R.string.login_companyaccount_hint);
            tv = (TextView) findViewById(com.sk.customize.R.id.more_address_label);
            tv.setText(R.string.lableAddr_hint);
            tv = (TextView) findViewById(R.id.more_port_label);
            tv.setText(R.string.lablePort_hint);
            tv = (TextView) findViewById(R.id.more_remeberpw_label);
            tv.setText(R.string.login_remember_pw);
            tv = (TextView) findViewById(R.id.more_send_log_label);
            tv.setText(R.string.more_send_log);
            tv = (TextView) findViewById(R.id.more_compress_img_label);
            tv.setText(R.string.more_compress_img);
            tv = (TextView) findViewById(R.id.more_trace_debug_label);
            tv.setText(R.string.more_trace);
            tv = (TextView) findViewById(R.id.versionLabel);
            tv.setText(com.sk.customize.R.string.appname);
            // Rebuild the cache label so its prefix uses the new language.
            mHandler.sendEmptyMessage(0);
        } else {
            SKLogger.i(this, "handleMultiLanguage do nothing");
        }
    }

    private void saveInfo() {
        int domain = 8;
        // A blank field falls back to the defaults: domain 8, the built-in address and port 6100.
        // A non-numeric domain also keeps the default 8.
        if (edtDomain.getText().toString().trim().length() > 0) {
            try {
                domain = Integer.parseInt(edtDomain.getText().toString()
                        .trim());
            } catch (NumberFormatException e) {
                domain = 8;
            }
        }
        String server = "203.0.113.10";
        if (edtAddress.getText().toString().trim().length() > 0) {
            server = edtAddress.getText().toString().trim();
        }
        String port = "6100";
        if (edtPort.getText().toString().trim().length() > 0) {
            port = edtPort.getText().toString().trim();
        }
        // GlobalData takes the toggles' final states. The inspect-update flag is persisted on its
        // own, while remember-password and compress-image are stored along with the server info.
        GlobalData.isRememberPw = togRememberPW.isChecked();
        GlobalData.isCompressImg = togCompressImg.isChecked();
        GlobalData.isInspectUpdate = togInspectUpdate.isChecked();

        ShareManager.setInspectUpdate(MoreActivity.this, togInspectUpdate.isChecked());

        ShareManager.setServerInfo(MoreActivity.this, domain, server, port,
                GlobalData.isRememberPw, GlobalData.isCompressImg);
    }

    private void goBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // 如果是用修改密码过来的，不需要保存
        if (!showChangePass) {
            saveInfo();
        }
        super.onDestroy();
    }

    private void goTrace() {
        // 进入跟踪信息浏览界面。
        Intent intent = new Intent(this, MoreTraceActivity.class);
        startActivity(intent);
    }

    /**
     * Upload endpoint passed to FileUtil.sendLogFile.
     */
    private static final String logServer = "https://logs.example/log/androidlog.php";

    /**
     * Blocks a second upload while one is running. It is set in sendLogger and cleared only when
     * sendLogfileResult is called with isCloseProgressDialog true, so every ending path must make
     * that call.
     */
    private boolean isSending = false;

    private void sendLogger() {

        // A tap while an upload is in progress is ignored.
        if (!isSending) {
            isSending = true;
            // The name is computed once, before the worker starts, so the zip step and the upload
            // use the same timestamped file.
            final String fileName = getZipFileName();
            final ProgressDialog pBar = new ProgressDialog(this);
            pBar.setTitle(getString(R.string.more_send_log));
            pBar.setMessage(getString(R.string.compress_filesing));
            pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the dialog stays until the worker posts a final result.
            pBar.setCancelable(false);

            // 显示Dialog
            pBar.show();
            Thread thread = new Thread() {

                @Override
                public void run() {
                    // 发送
                    String[] files = new String[1];
                    // Only the current log file goes into the zip.
                    files[0] = SKInfoApplication.getLogFullPath();

                    final String zipFileName = CrashHandler.getSKFileFloder()
                            + fileName;
                    final boolean zipResult = FileUtil.zipFiles(files,
                            zipFileName);
                    if (zipResult) {
                        // 压缩文件成功 开始发送
                        uiHandler.post(new Runnable() {
                            public void run() {
                                sendLogfileResult(false, getString(R.string.sending_log), pBar);
                            }
                        });
                        // Blocking upload on the worker thread. The value 1024 * 1024 is passed as
                        // the second argument.
                        final boolean sendResult = FileUtil
                                .sendLogFile(CrashHandler.getSKFileFloder()
                                                + fileName, 1024 * 1024,
                                        logServer);
                        uiHandler.post(new Runnable() {
                            public void run() {
                                sendLogfileResult(true, sendResult ? getString(R.string.send_log_ok) : getString(R.string.send_log_failed), pBar);
                            }
                        });
                        // 删除zip 、log文件
                        File zipfile = new File(zipFileName);
                        zipfile.delete();
                        File logfile = new File(files[0]);
                        logfile.delete();
                        // Logging is reconfigured on the main thread after the log file has been
                        // deleted.
                        uiHandler.post(new Runnable() {
                            public void run() {
                                SKInfoApplication.configureLog4j(MoreActivity.this);
                            }
                        });

                    } else {
                        // If zipping fails, nothing is uploaded or deleted, and the dialog closes
                        // with a failure message.
                        uiHandler.post(new Runnable() {
                            public void run() {
                                sendLogfileResult(true, getString(R.string.compress_failed), pBar);
                            }
                        });
                    }
                }
            };
            thread.start();
        }

    }

    /**
     * With isCloseProgressDialog true, it dismisses the dialog, clears isSending and shows the
     * message as a toast. With false, it only replaces the dialog text. An empty message shows
     * nothing in either case. It touches views, so the worker always reaches it through uiHandler.
     */
    private void sendLogfileResult(boolean isCloseProgressDialog, String message, final ProgressDialog pBar) {
        if (isCloseProgressDialog) {
            pBar.dismiss();
            isSending = false;
        }

        if (message.length() > 0) {
            if (isCloseProgressDialog) {
                SKUIUtil.showToast(this, message);
            } else {
                pBar.setMessage(message);
            }
        }
    }

    /**
     * Example: domain id 8, user name u1 and server address a.b give "pangzi[8_u1_a_b]", then a
     * -yyMMdd-HHmmss stamp and ".zip". An empty user name or address drops that part and its
     * underscore, as in "pangzi[8_a_b]". Locale.US keeps the stamp in ASCII digits.
     */
    private String getZipFileName() {

        String username = ShareManager.getUserName(this);
        if (username.length() > 0) {
            username = "_" + username;
        }
        String address = SKShareManager.getServerAddress(this).replace('.', '_');
        if (address.length() > 0) {
            address = "_" + address;
        }
        return "pangzi[" + SKShareManager
                .getDomainId(this)
                + username
                + address
                + "]" + new SimpleDateFormat("-yyMMdd-HHmmss", Locale.US).format(new Date()) + ".zip";
    }

    /**
     * 控件点击事件监听
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggle rows write GlobalData at once. Only inspect-update is also persisted here;
            // the other toggles wait for saveInfo.
            switch (v.getId()) {
                case com.sk.customize.R.id.title_bar_btn_left:
                    goBack();
                    break;
                case R.id.rly_more_trace:
                    goTrace();
                    break;
                case R.id.more_remeberpw_tog:
                    GlobalData.isRememberPw = togRememberPW.isChecked();
                    break;
                case R.id.more_compress_img_tog:
                    GlobalData.isCompressImg = togCompressImg.isChecked();
                    break;
                case R.id.more_inspect_update_app_tog:
                    GlobalData.isInspectUpdate = togInspectUpdate.isChecked();
                    ShareManager.setInspectUpdate(MoreActivity.this, togInspectUpdate.isChecked());
                    break;
                case R.id.more_lg_english:
                    // Choosing the language that is already active does nothing, which avoids a
                    // needless locale switch.
                    if (GlobalData.currentLg != 0) {
                        GlobalData.currentLg = 0;
                        refreshLanguage();
                    }
                    break;
                case R.id.more_lg_chinese:
                    if (GlobalData.currentLg != 1) {
                        GlobalData.currentLg = 1;
                        refreshLanguage();
                    }
                    break;
                case R.id.logoutButton:
                    showLogoutDialog();
                    break;
                case R.id.more_lg_sendlog:
                    sendLogger();
                    break;
            }
        }
    };
    /**
     * Asks for confirmation first. OK queues message 1, which deletes the cache folder; cancel
     * just closes the dialog.
     */
    private View.OnClickListener mClearClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            new AlertDialog.Builder(
                    MoreActivity.this,
                    5)
                    .setTitle(getText(R.string.more_clear))
                    .setMessage(getText(R.string.more_clear_message))
                    .setPositiveButton(
                            getText(com.sk.customize.R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    mHandler.sendEmptyMessage(1);
                                }
                            })
                    .setNegativeButton(
                            getText(com.sk.customize.R.string.cancel),
                            null).show();
        }
    };
}
