/*
 * Sends the app's login and export requests to the domain's web server. getWebServiceToken posts
 * the credentials and keeps the returned token and a status in GlobalData.
 * postExportDataToWebService sends that stored token with the export data; when the reply names a
 * generated file, it downloads the file into SKConstants.DataPath behind a progress dialog. Both
 * go through httpDoPost, which returns the reply text or null, and both read an integer rs code
 * from the JSON reply. The download callbacks and the dialog buttons share the static dialog views
 * and file.
 */
package com.sk.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cynodex.data.GlobalData;
import com.sk.cfw.pangzi.R;
import com.sk.manager.ShareManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WebServiceUtil {
    public static int TOKEN_STATUS_LOADING=0;
    public static int TOKEN_STATUS_ERROR=1;
    public static int TOKEN_STATUS_NETWORK_ERROR=-1;
    public static int RESULT_OK=1;
    public static int RESULT_FAILD_TOKEN_INVALID=2;
    /**
     * Set only after a download succeeds; the dialog's confirm button opens it, and shows a
     * failure toast while it is null.
     */
    private static File file = null;
    private static Dialog dialog;
    private static ProgressBar progressBar;
    private static TextView dialogTitle,dialogMessage,dialogCancel,dialogConfirm;
    /**
     * 工具类
     */
    public WebServiceUtil() {
    }

    /**
     * 登录 WebService 并获取 token
     *
     * @param context
     */
    public static String getWebServiceToken(Context context) {
        GlobalData gData=GlobalData.getInstance();
        // Status is set to loading before the blocking request, so readers of GlobalData see a
        // pending state meanwhile.
        gData.setWebServiceTokenStatus(TOKEN_STATUS_LOADING);
        String path = (GlobalData.getInstance().GetDomainWebServer()+"/rest/cklogin");
        SKLogger.i(WebServiceUtil.class,"getWebServiceToken path:"+path);
        // The stored password is decoded just before use; user name and password are URL-encoded
        // so characters such as & or = cannot split the form fields.
        String password = PasswordRijndael.decode(ShareManager.getPassWord(context));
        String data="username="+encodeParam(ShareManager.getUserName(context))+"&userpass="+ encodeParam(password)
                +"&domainid="+ gData.GetDomain().dwId+"&hosturl="+GlobalData.getInstance().GetDomainWebServer();
        SKLogger.i(WebServiceUtil.class,"getWebServiceToken data:"+data.replace("&userpass="+encodeParam(password),"&userpass=***"));
        String result = WebServiceUtil.httpDoPost(path,data);
        SKLogger.i(WebServiceUtil.class,"getWebServiceToken result received:"+(result!=null));
        String token=null;
        if(result!=null) {
            JSONObject obj = JSONObject.parseObject(result);
            // The token is read before rs is checked, so the returned value is whatever token the
            // reply carried, even when rs is not 1.
            token = (String) obj.get("token");
            SKLogger.i(WebServiceUtil.class,"getWebServiceToken token received:"+(token!=null));
            int  rs= (Integer)obj.get("rs");
            // rs 1 stores the token; rs 2 gives TOKEN_STATUS_NETWORK_ERROR (-1) and any other code
            // TOKEN_STATUS_ERROR (1), and both of these clear the stored token to an empty string.
            if(rs==1) {
                gData.setWebServiceToken(token);
                gData.setWebServiceTokenStatus(TOKEN_STATUS_LOADING);
            }else {
                if(rs==2){
                    gData.setWebServiceTokenStatus(TOKEN_STATUS_NETWORK_ERROR);
                }else
                    gData.setWebServiceTokenStatus(TOKEN_STATUS_ERROR);
                gData.setWebServiceToken("");
                SKLogger.i(WebServiceUtil.class,"getWebServiceToken: can't get token!");
            }
        }else {
            // With no reply the status becomes an error, but any previously stored token is left
            // as it was.
            SKLogger.i(WebServiceUtil.class,"getWebServiceToken failed");
            gData.setWebServiceTokenStatus(TOKEN_STATUS_ERROR);
        }
        return token;
    }

    /**
     * 输入流转换为字符串
     */
    public static String InputStream2String(InputStream in) {
        BufferedReader br = null;
        try {
            // Lines are decoded as UTF-8 and joined without their line breaks; an IOException
            // mid-read returns the text read so far.
            br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        try {
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
    /**
     * On rs 1 the reply's msg is a server-relative path joined as hostUrl/msg, e.g. msg out/a.xls
     * gives hostUrl/out/a.xls; rs 2 shows the token message, and any other code or no reply shows
     * the export-failed message.
     */
    public static void postExportDataToWebService(String postxmldata,String fileName,Context context){
        String path = (GlobalData.getInstance().GetDomainWebServer()+"/rest/ckexecute");
        String hostUrl=GlobalData.getInstance().GetDomainWebServer();
        // Unlike the login body, these values are not passed through encodeParam.
        String data="xmlIn="+postxmldata+"&token="+GlobalData.getInstance().getWebServiceToken()+"&hosturl="+hostUrl;
        String result = WebServiceUtil.httpDoPost(path,data);
        if(result!=null) {
            JSONObject obj = JSONObject.parseObject(result);
            SKLogger.i(WebServiceUtil.class,"postExportDataToWebService resultObject:"+obj);
            final int rs=(Integer)obj.get("rs");
            String filrPath=(String)obj.get("msg");
            if(rs==RESULT_OK){
                //数据生成成功，拼接文件路径，下载文件
                final String fileUrl=hostUrl+"/"+filrPath;
                // Checked before the dialog opens, so a rejected name shows only the failure
                // toast.
                if(!isInDataPath(fileUrl)){
                    Toast.makeText(context, context.getString(R.string.SK_OPERA_EXPORT_EXPORT_FAILD), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog must exist before the download starts, since the callbacks write to
                // its static views through setProgress.
                showProgressDialog(context);
                setProgress(0);
                if(context!=null) {
                    DownloadUtil.getInstance().download(fileUrl, SKConstants.DataPath, new DownloadUtil.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(String path) {
                            // Rebuilt from the URL the same way isInDataPath checked it, and kept
                            // for the confirm button.
                            file = new File(SKConstants.DataPath, DownloadUtil.getNameFromUrl(fileUrl));
                            Toast.makeText(context, "\u5bfc\u51fa\u6210\u529f\uff0c\u6587\u4ef6\u5df2\u7ecf\u4fdd\u5b58\u81f3" + path, Toast.LENGTH_SHORT).show();
                            setProgress(100);
                        }
                        @Override
                        public void onDownloading(int progress) {
                            setProgress(progress);

                        }

                        @Override
                        public void onDownloadFailed() {
                            // On failure the dialog stays open at its last progress and file is
                            // not updated.
                            Toast.makeText(context, context.getString(R.string.SK_OPERA_EXPORT_EXPORT_FAILD), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }else if(rs==RESULT_FAILD_TOKEN_INVALID){
                Toast.makeText(context, context.getString(R.string.SK_OPERA_EXPORT_WAIT_TOKEN), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(context, context.getString(R.string.SK_OPERA_EXPORT_EXPORT_FAILD), Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(context, context.getString(R.string.SK_OPERA_EXPORT_EXPORT_FAILD), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Accepts only when DataPath/name, resolved to canonical form, has canonical DataPath as its
     * direct parent; e.g. report.xls passes, while a name that climbs out with .. or points into a
     * subfolder fails, as does any IOException.
     */
    private static boolean isInDataPath(String fileUrl) {
        try {
            File target = new File(SKConstants.DataPath, DownloadUtil.getNameFromUrl(fileUrl));
            File base = new File(SKConstants.DataPath).getCanonicalFile();
            File canonicalTarget = target.getCanonicalFile();
            return base.equals(canonicalTarget.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * A null value becomes the text null through String.valueOf before encoding; the fallback
     * returns the text unencoded.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
    private static void showProgressDialog(final Context context) {
        dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_progress, null);
        // The view is added as content before the findViewById calls, which search the dialog's
        // content.
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar=(ProgressBar) dialog.findViewById(R.id.progress_bar);
        dialogTitle=(TextView)dialog.findViewById(R.id.tv_dialog_title);
        dialogMessage=(TextView) dialog.findViewById(R.id.tv_dialog_message);
        dialogCancel=(TextView) dialog.findViewById(R.id.tv_dialog_cancel);
        dialogConfirm=(TextView)dialog.findViewById(R.id.tv_dialog_confirm);
        // Cancel only dismisses the dialog; the download keeps running and setProgress still
        // writes to these views.
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(file!=null){
                    openFile(file,context);
                }else{
                    Toast.makeText(context,"\u6587\u4ef6\u6253\u5f00\u5931\u8d25",Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialogTitle.setText("\u5bfc\u51fa");
        dialogMessage.setText("\u5bfc\u51fa\u4e2d...");
        dialog.show();
    }
    /**
     * dialog and its views are assigned together in showProgressDialog, so the dialog check also
     * covers progressBar; 100 shows the finished message and any other value the in-progress one.
     */
    private static void setProgress(int progress){
        if(dialog!=null){
            progressBar.setProgress(progress);
            if(progress==100){
                dialogMessage.setText("\u5bfc\u51fa\u5b8c\u6210");
            }else {
                dialogMessage.setText("\u5bfc\u51fa\u4e2d...");
            }
        }
    }
    private static void openFile(File f,Context context){
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type = FileUtil.getMIMEType(f);
        try{
            // getUriForFile needs a provider declared with authority packageName.provider that
            // covers the file; if it throws, or no activity handles the type, the catch shows the
            // error toast.
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", f), type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        }catch(Exception e){
            String error= context.getString(R.string.show_file_error_desc);
            SKUIUtil.showCustomToast(context, error);
        }
    }
    /**
     * 向服务端发起 HTTP POST 请求
     *
     * @param path 请求地址
     * @param data 请求数据
     * @return 响应内容，失败时为 null
     */
    private static String httpDoPost(String path, String data) {
        try {
            URL url = new URL(path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Connect and read may each wait up to 60 seconds, blocking the caller.
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            connection.setRequestMethod("POST");
            SKLogger.i(WebServiceUtil.class,"postExportDataToWebService path:"+path);
            // Body bytes use the platform default charset, and Content-Length counts those bytes,
            // not characters.
            byte[] body = data.getBytes();
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Content-Length", body.length+"");
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(body);
            // Only a 200 reply is read; any other status, like any exception, yields null.
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                return InputStream2String(is);
            }
        } catch (Exception e) {
            SKLogger.i(WebServiceUtil.class,"httpDoPost error:"+e);
            e.printStackTrace();
        }
        return null;
    }

}
