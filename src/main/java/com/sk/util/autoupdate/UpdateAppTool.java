/*
 * Checks a remote properties file for a newer build and walks the user through installing it.
 * doUpdataCheckNew fetches the file through NetworkTool, stores the server version in static
 * fields and returns whether it is newer. doUpdateProcess then shows one of three dialogs based on
 * that result and forceUP. Choosing update downloads the APK with the system DownloadManager into
 * the public Downloads folder. The package installer starts once the matching download-complete
 * broadcast arrives.
 */
package com.sk.util.autoupdate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.sk.cfw.pangzi.R;
import com.sk.util.SKLogger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Properties;

public class UpdateAppTool {

	/**
	 * Server version data filled by doUpdataCheckNew and read by doUpdateProcess, the dialogs and
	 * getFileName, so the check must run before them; until then they hold these defaults.
	 */
	private static int newVerCode=0;
	private static String newVerName="";
	private static String forceUP="";
	public static boolean doUpdataCheckNew(Context mContext){
		boolean bRet=false;

		if("https://updates.example/app/android/".length()==0) {
			return bRet;
		}
		try {
			// $APKNAME is replaced with the app's name to form the properties file URL.
			String updateInfoUrl="https://updates.example/app/android/$APKNAME/custom_project.properties".replace("$APKNAME","pangzi");
			String html = NetworkTool.getContent(updateInfoUrl);
			InputStream is = new ByteArrayInputStream(html.getBytes("UTF-8"));
			Properties prop = new Properties();
			// Keys missing from the file fall back to the defaults given, e.g. no
			// customversioncode means 1; a non-numeric code throws into the outer catch, which
			// reports no update.
			prop.load(is);
			newVerName=prop.getProperty("customversionname", "3.0");
			newVerCode=Integer.parseInt(prop.getProperty("customversioncode","1"));
			forceUP=prop.getProperty("force_update","0");
			// forceUP is then decided by this threshold alone: an installed versionCode below it
			// makes the update mandatory, e.g. with the default 35, an installed code 30 gives 1.
			int mandatoryversioncode = Integer.parseInt(prop.getProperty("mandatoryversioncode","35"));

			String pkName = mContext.getPackageName();
			PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(pkName,0);
			int vercode = packageInfo.versionCode;
			float newVerNameFloat = 0f;
			float oldVerNameFloat = 0f;
			String oldVerName=packageInfo.versionName;
			// If the server name does not parse, both floats stay 0 and only the codes decide; if
			// only the installed name fails, the server name is compared with 0.
			try{
				newVerNameFloat= Float.parseFloat(newVerName);
				oldVerNameFloat= Float.parseFloat(oldVerName);
			}catch (NumberFormatException nfe){

			}
			// 低于强制更新版本号时必须更新
			forceUP=(packageInfo.versionCode< mandatoryversioncode)?"1":"0";

			SKLogger.d(mContext, "customversionname:" + newVerName +",oldVerNameFloat:"+oldVerNameFloat+",force_update:"+forceUP+",getDownloadUrl():"+getDownloadUrl());
			SKLogger.d(mContext,"customversioncode:"+newVerCode+",vercode:"+vercode+",mandatoryVersionCode:"+mandatoryversioncode);
			// An update exists when the server name is a larger number, or the names are equal and
			// the server code is higher. For example, 3.1 against 3.0 is newer; 3.0 against 3.0
			// with codes 40 and 38 is newer, but with 40 and 40 it is not. As floats, 3.10 equals
			// 3.1 and 3.9 is above 3.10.
			bRet= ((newVerNameFloat==oldVerNameFloat)&& (newVerCode>vercode))||(newVerNameFloat>oldVerNameFloat);

		} catch (Exception e) {
			SKLogger.e(mContext, "doUpdataCheckNew:"+e.getMessage());
			bRet=false;
		}
		return bRet;

	}

	/**
	 * Acts on forceUP as last stored by doUpdataCheckNew: 1 gives the update-only dialog and any
	 * other value the dialog with a later option, while no newer version shows the up-to-date
	 * notice.
	 */
	public static void doUpdateProcess(Context mContext,boolean isNewer){
		SKLogger.e(mContext, "doUpdateProcess,isNewer:" + isNewer + ",forceUP:"+forceUP);
		if(isNewer){
			if(forceUP.equals("1")){
				doForceUpdate(mContext);
			}
			else{
				doNewVersionUpdate(mContext);
			}
		}else{
			notNewVersionShow(mContext);

		}

	}

	/**
	 * 提示用户已经安装最新版本
	 */
	private static void notNewVersionShow(final Context ctx) {
		int verCode = Config.getVerCode(ctx);

		String verName = Config.getVerName(ctx);

		StringBuffer sb = new StringBuffer();

		sb.append(ctx.getString(R.string.update_current_version_name));
		sb.append(verName);
		sb.append(ctx.getString(R.string.update_current_version_code));
		sb.append(verCode);
		sb.append(ctx.getString(R.string.update_newest_version));
		// The confirm button's empty listener just lets the dialog close.
		Dialog dialog = new AlertDialog.Builder(ctx)
		.setTitle(ctx.getString(R.string.update_software))
		.setMessage(sb.toString())
		// 设置内容
		.setPositiveButton(ctx.getString(R.string.confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.create();// 创建
		// 显示对话框
		dialog.show();
	}

	/**
	 * 
	 * 强制更新 更新
	 */
	private static void doForceUpdate(final Context ctx) {
		// Unlike doNewVersionUpdate, this dialog offers only the update button, with no later
		// option.
		SKLogger.i(ctx, "Do the update in force!");
		int verCode = Config.getVerCode(ctx);
		String verName = Config.getVerName(ctx);
		StringBuffer sb = new StringBuffer();
		sb.append(ctx.getString(R.string.update_current_version_name));
		sb.append(verName);
		sb.append(ctx.getString(R.string.update_current_version_code));
		sb.append(verCode);
		sb.append(ctx.getString(R.string.update_find_new_version));
		sb.append(newVerName);
		sb.append(ctx.getString(R.string.update_server_version_code));
		sb.append(newVerCode);
		sb.append(ctx.getString(R.string.update_should_update_inforce));
		
		Dialog dialog = new AlertDialog.Builder(ctx)
				.setTitle(ctx.getString(R.string.update_software))
				.setMessage(sb.toString())
				// 设置内容
				.setPositiveButton(ctx.getString(R.string.update),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								String url = getDownloadUrl();
								downloadAPK(ctx,url);
							}
						}).create();// 创建
		// 显示对话框
		dialog.show();
	}
	/**
	 * Names the APK after the server version, e.g. 3.1 and 40 give pangzi_3.1_40.apk, so
	 * downloadAPK can find and reuse a file already downloaded for that version.
	 */
	private static String getFileName(){
		StringBuffer sb = new StringBuffer();
		sb.append("pangzi");
		sb.append("_");
		sb.append(newVerName);
		sb.append("_");
		sb.append(newVerCode);
		sb.append(".apk");
		return sb.toString();
	}
	private static String getDownloadUrl(){
		String downloadURL="https://updates.example/app/android/$APKNAME/$APKNAME.apk".replace("$APKNAME","pangzi");
		return downloadURL;
	}
	/**
	 * 更新
	 */
	private static void doNewVersionUpdate(final Context ctx) {
		int verCode = Config.getVerCode(ctx);
		String verName = Config.getVerName(ctx);

		StringBuffer sb = new StringBuffer();
		sb.append(ctx.getString(R.string.update_current_version_name));
		sb.append(verName);
		sb.append(ctx.getString(R.string.update_current_version_code));
		sb.append(verCode);
		sb.append(ctx.getString(R.string.update_find_new_version));
		sb.append(newVerName);
		sb.append(ctx.getString(R.string.update_server_version_code));
		sb.append(newVerCode);
		sb.append(ctx.getString(R.string.update_should_update));

		Dialog dialog = new AlertDialog.Builder(ctx)
				.setTitle(ctx.getString(R.string.update_software))
				.setMessage(sb.toString())
				// 设置内容
				.setPositiveButton(ctx.getString(R.string.update),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								String url = getDownloadUrl();
								downloadAPK(ctx,url);
							}
						})
				.setNegativeButton(ctx.getString(R.string.update_later),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create();// 创建
		dialog.show();
	}


	private static void downloadAPK(final Context ctx,String url) {
		String fileName=getFileName();
		
		File applictionFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName);

	
		
		// An APK for this version already in the public Downloads folder is opened for install
		// without downloading again.
		if (applictionFile != null && applictionFile.exists()) {
			openAPKFile(ctx, applictionFile);
		} else {

			Uri uri = Uri.parse(url);
			DownloadManager.Request request = new DownloadManager.Request(uri);
			DownloadManager downloadManager;
			try{
				// Getting the service or setting the destination can throw, for example when
				// external storage is not mounted; then the failure dialog is shown and nothing is
				// enqueued.
				downloadManager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE); 
				request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
			}catch(Exception e){
				Dialog dialog = new AlertDialog.Builder(ctx)
					.setTitle(ctx.getString(R.string.update_software))
					.setMessage(ctx.getString(R.string.download_failded_message))
					.setNegativeButton(ctx.getString(com.sk.customize.R.string.ok),null)
					.create();// 创建
				dialog.show();
				return;
			}
			// The spinner cannot be cancelled by the user; only the completion receiver, an
			// enqueue error or a disabled download provider closes it.
			final ProgressDialog pBar = new ProgressDialog(ctx);
			pBar.setTitle(ctx.getString(R.string.update_downloading));
			pBar.setMessage(ctx.getString(com.sk.customize.R.string.update_wait)+getFileName());
			pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pBar.setCancelable(false);
			pBar.show();

			// With the system download provider disabled, nothing is enqueued and the spinner is
			// simply closed.
			if(canDownloadState(ctx)){
				try{
					final long myDownloadReference = downloadManager.enqueue(request);
					final File applictionFile2 = applictionFile;
					IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
					BroadcastReceiver receiver = new BroadcastReceiver() {
						public void onReceive(Context context, Intent intent) {
							// The receiver hears every download-complete broadcast, so it acts
							// only on this request's id: it unregisters itself, closes the spinner
							// and opens the saved APK.
							long myDwnloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

							if (myDownloadReference == myDwnloadID) {
								ctx.unregisterReceiver(this);
								pBar.cancel();
								openAPKFile(ctx, applictionFile2);
							}
						}
					};
					// Registered on ctx, so ctx must still be alive when the download completes
					// for the install to start.
					ctx.registerReceiver(receiver, intentFilter);
				}catch (IllegalArgumentException e){
					SKLogger.e(UpdateAppTool.class,"downloadManager.enqueue error:"+e.getMessage());
					pBar.cancel();
				}
			}else{
				pBar.cancel();
			}

		}
	}
	private static boolean canDownloadState(Context context) {
        try {
            // Any of the three disabled states, or a lookup failure such as the provider package
            // not existing, reports false; default or enabled states report true.
            int state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || state ==PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER || state ==PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                return false;
            }
        }catch (Exception e){
            SKLogger.e(UpdateAppTool.class,"canDownloadState error:"+e.getMessage());
            return false;
        }
        return true;
    }
	private static void openAPKFile(Context ctx,File apkFile){
		Intent intent = new Intent();  
		intent.setAction(Intent.ACTION_VIEW); 
		Uri uri;
		if (Build.VERSION.SDK_INT >= 24) {
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			uri= FileProvider.getUriForFile(ctx,ctx.getApplicationContext().getPackageName()+".provider", apkFile);
		}else{
			uri= Uri.fromFile(apkFile);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		}

		intent.setDataAndType(uri, "application/vnd.android.package-archive");  
		ctx.startActivity(intent);
	}
	
}
