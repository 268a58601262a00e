/*
 * Static accessors over the SharedPreferences returned by the inherited getSharedPreferences, each
 * reading or writing one key or one fixed group of keys. Every setter opens an editor, puts its
 * values and calls commit, which writes synchronously, so the getters see the value as soon as the
 * setter returns. Boolean options use two storage styles: most are the strings "1" and "0"
 * compared with equals on read, while auto-login is a real boolean. Each key must be read with the
 * same type it was written with.
 */
package com.sk.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.sk.util.SKLogger;
import com.sk.util.ShareUtil;

import java.util.Locale;

public class ShareManager extends ShareUtil {
    /**
     * Protected keys are shared with subclasses such as SKShareManager; the private keys below are
     * used only in this class.
     */
    protected static final String USER_REMEBER_PW = "remeberPW";
    protected static final String USER_DOMAIN_ID = "DomainID";
    protected static final String USER_SERVER_ADDRESS ="AddrIp";
    protected static final String USER_SERVER_PORT = "Port";
    protected static final String USER_NAME = "UserName";
    protected static final String USER_PASSWORD = "PassWord";
    protected static final String USER_AUTO_LOGIN = "USER_AUTO_LOGIN";
    protected static final String USER_COMPRESS_IMG = "CompressedImg";
    protected static final String USER_INSPECT_UPDATE = "InspectUpdate";

    protected static final String USER_LANGUAGE = "RemeberLanguage";


    private static final String ACCOUNT = "account";
    private static final String USER_ID = "user_id";
    private static final String CHANNELID = "ChannelID";
    private static final String TOKEN = "token";
    
    //读取帐号
    public static String getAccount(final Context context) {
        // Account, user name and password are separate keys: setAccount writes only the account,
        // while setUserInfo and setLoginInfo write the name and password.
        return getSharedPreferences(context).getString(ACCOUNT, "");
    }

    //存储用户填入的帐号
    public static void setAccount(final Context context, final String account) {
        // 将数据存储到本地
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(ACCOUNT, account);
        editor.commit();
    }
    
    public static void setCompressImg(final Context context, boolean CompressedImg) {
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        // Stored as the string "1" or "0"; getCompressImg treats a missing key as "1", so
        // compression is on until it is turned off.
        editor.putString(USER_COMPRESS_IMG,CompressedImg ? "1" : "0");//标记
        editor.commit();
    }
    
    public static void setInspectUpdate(final Context context,
            final boolean InspectUpdate) {
        SharedPreferences sp= getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(USER_INSPECT_UPDATE,InspectUpdate ? "1" : "0");//标记
        editor.commit();
    }

    //获取是否自动登录
    public static boolean getUserAutoLogin(final Context context) {
        // Defaults to false, so auto-login stays off until setUserAutoLogin stores true.
        return getSharedPreferences(context).getBoolean(USER_AUTO_LOGIN, false);
    }

    public static void setUserAutoLogin(final Context context,final boolean autologin) {
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(USER_AUTO_LOGIN, autologin);
        editor.commit();
    }
    //存储选择的语言设置的语言
    public static void setRemeberLanguage(final Context context,final int language) {
        SKLogger.d(context, "Save the language: "+language);
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(USER_LANGUAGE, language);
        editor.commit();
    }
    //获取选择的语言设置的语言
    public static Locale getRemeberLocal(final Context context) {
        int language = getRemeberLanguage(context);
        return language == 1?Locale.SIMPLIFIED_CHINESE: Locale.ENGLISH;
    }
    //获取选择的语言设置的语言
    public static int getRemeberLanguage(final Context context) {
        return getSharedPreferences(context).getInt(USER_LANGUAGE, 1);
    }
    //获取上次登录用户名
    public static String getUserName(final Context context) {
        return getSharedPreferences(context).getString(USER_NAME, "");
    }
    //获取上次登录密码
    public static String getPassWord(final Context context) {
        return getSharedPreferences(context).getString(USER_PASSWORD, "");
    }
    //获取是否记住密码
    public static boolean getRemeberPw(final Context context) {
        // A missing key counts as "1", so remembering the password is on by default; any stored
        // value other than "1" reads as false.
        return getSharedPreferences(context).getString(USER_REMEBER_PW,"1").equals("1");
    }
    
    public static boolean getCompressImg(final Context context) {
        return getSharedPreferences(context).getString(USER_COMPRESS_IMG,"1").equals("1");
    }
    public static boolean getInspectUpdate(final Context context) {
        return getSharedPreferences(context).getString(USER_INSPECT_UPDATE,"1").equals("1");
    }
    //设置当前登录用户信息
    public static void setUserInfo(final Context context, final String userName,final String passWord) {
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(USER_NAME, userName);
        editor.putString(USER_PASSWORD,passWord);
        editor.commit();
    }
    //设置当前登录服务器设置信息以及是否记住密码
    public static void setServerInfo(final Context context,final int domainId,final String ser_address,final String ser_port,final boolean isRemember,final boolean isCompress) {
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(USER_DOMAIN_ID, domainId);
        editor.putString(USER_SERVER_ADDRESS, ser_address.trim());
        editor.putString(USER_SERVER_PORT, ser_port.trim());
        editor.putString(USER_COMPRESS_IMG, isCompress ? "1" : "0");//标记
        editor.putString(USER_REMEBER_PW,isRemember ? "1" : "0");
        editor.commit();
    }
    //设置当前登录用户和服务器信息
    public static void setLoginInfo(final Context context, final String userName,final String passWord,final String domainId,final String ser_address,final String ser_port) {
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(USER_NAME, userName);
        editor.putString(USER_PASSWORD,passWord);
        // Integer.parseInt on the trimmed domainId throws NumberFormatException for non-numeric
        // text such as "abc". Because commit has not run yet, the name and password put just above
        // are not saved either.
        editor.putInt(USER_DOMAIN_ID, Integer.parseInt(domainId.trim()));
        // These literal keys equal USER_SERVER_ADDRESS and USER_SERVER_PORT, so the getters read
        // these values; unlike setServerInfo, they are stored untrimmed.
        editor.putString("AddrIp", ser_address);
        editor.putString("Port", ser_port);
        editor.commit();
    }
    
public static String getToken(Context context) {
        return getSharedPreferences(context).getString(TOKEN, "");
    }

    public static void setToken(Context context, String token) {
        // 将数据存储到本地
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(TOKEN, token);
        editor.commit();
    }
    
    public static int getUserId(Context context) {
        // Returns -1 when no id has been saved.
        return getSharedPreferences(context).getInt(USER_ID, -1);
    }

    public static void setUserID(Context context, int userID) {
        // 将数据存储到本地
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(USER_ID, userID);
        editor.commit();
    }
    /**
     * 操作ChannelID方法
     */
    public static String getChannelID(Context context) {
        return getSharedPreferences(context).getString(CHANNELID,"");
    }

    /**
     * Logs the value and stores it under the ChannelID key that getChannelID reads.
     */
    public static void setChannelID(Context context, String token) {
        // 将数据存储到本地
        SKLogger.d(context, "Save the ChannelID: "+token);
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(CHANNELID, token);
        editor.commit();
    }
}
