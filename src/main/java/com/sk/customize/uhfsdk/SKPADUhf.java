package com.sk.customize.uhfsdk;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import uhf.api.MultiLableCallBack;
import uhf.api.Multi_query_epc;
import uhf.api.ShareData;
import uhf.api.Ware;

/**
 * 手持设备uhf操作类
 */
public class SKPADUhf extends SKBaseUhf implements MultiLableCallBack {
    private static SKPADUhf instance = null;
    private Context context = null;
    private boolean isInited = false;//是否初始化成功
    private PADClient padClient;


    public static String open_Xintong1 = "echo 0 > /sys/devices/soc.0/xt_dev.68/xt_uart_a";
    public static String open_Xintong2 = "echo 1 > /sys/devices/soc.0/xt_dev.68/xt_uart_b";
    public static String open_Xintong3 = "echo 1 > /sys/devices/soc.0/xt_dev.68/xt_uhf_en";
    public static String close_Xintong3 = "echo 0 > /sys/devices/soc.0/xt_dev.68/xt_uart_a";
    public static String close_Xintong2 = "echo 0 > /sys/devices/soc.0/xt_dev.68/xt_uart_b";
    public static String close_Xintong1 = "echo 0 > /sys/devices/soc.0/xt_dev.68/xt_uhf_en";


    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
    private boolean isWakeLock = false;

    private Map<String, String> result = new ConcurrentHashMap<String, String>();

    public static SKPADUhf getInstance(Context context) {
        if (instance == null) {
            instance = new SKPADUhf();
        }
        instance.context = context;
        return instance;
    }

    @Override
    public boolean initDevice() {
        if (context != null) {
            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        }
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, "lock3992");
            if (wakeLock != null) {
                wakeLock.acquire();
                isWakeLock = true;
            }
        }
        if (!isWakeLock) {
            Log.w("SKPADUhf", "wake lock init failed");
        }

        Boolean ret = ShellUtils.checkRootPermission();
        Log.e("SKPADUhf", "ret=" + ret);
        ShellUtils.execCommand(open_Xintong1,ret);
        ShellUtils.execCommand(open_Xintong2,ret);
        ShellUtils.execCommand(open_Xintong3,ret);

        Boolean success;
        Ware mWare = new Ware(11, 0, 0, 0);
        int retry = 0;
        do{
            padClient = PADClient.getInstance();
            waitAmomentToinit();
            if (padClient != null) {
                // 读取固件版本
                success = PADClient.mUHF.command('\u000b',mWare);
                if (success) {
                    Log.e("SKPADUhf","Ver." + mWare.major_version + "." + mWare.minor_version + "." + mWare.revision_version);
                    if((mWare.major_version == 1)&&((mWare.minor_version == 0)||(mWare.minor_version == 1)||(mWare.minor_version == 2)||(mWare.minor_version == 3))){
                        if((mWare.revision_version == 0) || (mWare.revision_version == 1)
                                ||(mWare.revision_version == 2) || (mWare.revision_version == 3)
                                ||(mWare.revision_version == 4) || (mWare.revision_version == 5)
                                ||(mWare.revision_version == 6) || (mWare.revision_version == 7)
                                ||(mWare.revision_version == 8) || (mWare.revision_version == 9)){
                            isInited = true;
                            Log.i("SKPADUhf","Success1");
                            return true;
                        }
                    }

                }
            }
            retry++;
        } while (retry <= 5);
        Log.e("SKPADUhf","连接失败，请重启设备");
        destroy();
        return false;
    }

    @Override
    public void destroy() {

        isInited = false;
        if (isWakeLock) {
            wakeLock.release();
        }
        isWakeLock = false;
        Boolean ret = ShellUtils.checkRootPermission();
        Log.e("SKPADUhf", "ret=" + ret);
        ShellUtils.execCommand(close_Xintong1,ret);
        ShellUtils.execCommand(close_Xintong2,ret);
        ShellUtils.execCommand(close_Xintong3,ret);

        if (padClient != null) {
            PADClient.Disconnect();
            padClient = null;
        }
    }

    @Override
    public List<byte[]> inventoryRealTime() {
        return null;
    }

    @Override
    public String[] inventoryRealTimeToStrings() {
        if (padClient != null && result.size() > 0) {
            String[] epcList = null;
            Log.i("SKPADUhf", "result size is " + result.size());
            List<String> list = new ArrayList<String>();
            synchronized (result){
                Iterator<Map.Entry<String, String>> entries = result.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, String> entry = entries.next();
                    String value = entry.getValue();
                    String tt = readEPC.get(value);
                    if (tt == null) {
                        readEPC.put(value, value);
                        list.add(value);
                    }
                }
                result.clear();
            }

            int size = list.size();
            if (size != 0) {
                epcList = new String[size];
                for (int i = 0; i < list.size(); i++) {
                    epcList[i] = list.get(i);
                }
            }
            return epcList;
        }
        return null;
    }


    @Override
    public void powerOn() {

    }

    @Override
    public void powerOff() {

    }

    @Override
    public void startRead() {
        super.startRead();
        result.clear();
        Log.i("SKPADUhf", "startRead");
        Multi_query_epc mMulti_query_epc = new Multi_query_epc();
        mMulti_query_epc.query_total = 0; //分段盘点
        if (padClient != null) {
            PADClient.mUHF.setCallBack(this);
            // 开始多标签盘点
            isInited = PADClient.mUHF.command('\u0017', mMulti_query_epc);
            isInited = true;
        }
    }

    @Override
    public void stopRead() {
        Log.i("SKPADUhf", "stopRead");
        if (padClient != null) {
            PADClient.mUHF.setCallBack(null);
            // 停止盘点
            PADClient.mUHF.command('\u0018', null);
            isInited = false;
        }
    }


    @Override
    public int getDeviceType() {
        return 4;
    }

    private byte[] getBytes(char[] chars) {
        Charset cs = Charset.forName("UTF-8");
        CharBuffer cb = CharBuffer.allocate(chars.length);
        cb.put(chars);
        cb.flip();
        ByteBuffer bb = cs.encode(cb);
        return bb.array();
    }

    @Override
    public void method(char[] data) {
        char rssi_msb = data[0];
        char rssi_lsb = data[1];
        int pc = ((rssi_msb & 0xff) << 8) | (rssi_lsb & 0xff);
        char[] tmps = new char[((pc & 0xF800) >> 11) * 2];
        System.arraycopy(data, 2, tmps, 0, tmps.length);
        String str_tmp = ShareData.CharToString(tmps, tmps.length).replace(" ", "");
        String tt = result.get(str_tmp);
        if (tt == null) {
            synchronized (result){
                result.put(str_tmp, str_tmp);
            }
        }
    }

    private double rssi_calculate(char rssi_msb, char rssi_lsb) {
        double sh_rssi;
        int temp_rssi = (rssi_msb << 8) + rssi_lsb;
        sh_rssi = ((short) temp_rssi) / 10.0;
        return sh_rssi;
    }
}
