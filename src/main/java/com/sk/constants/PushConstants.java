/*
 * Defines the keys "id" and "txt" for a notification's JSON, and codes 0–2 for its three accepted
 * formats.
 */
package com.sk.constants;

public class PushConstants {

    // 通知栏接收到消息的json格式
    public final static String NOTI_ID = "id";
    public final static String NOTI_TXT = "txt";
    // json数组满足三种格式
    public final static int NOTI_TEXT =0;
    public final static int NOTI_CELLID =1;
    public final static int NOTI_TXTCELL =2;
}
