/*
 * Adapts the UhfReader singleton to the SKBaseUhf interface. initDevice fetches the reader, sets
 * output power to 26 on the first fetch and saves that value in the "outputpower" preferences,
 * then confirms the module answers with a firmware read. powerOn, powerOff and inventoryRealTime
 * pass straight through while a reader is held, and they do nothing or return null once destroy
 * has dropped it.
 */
package com.sk.customize.uhfsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.hdhe.uhf.reader.UhfReader;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class SKMeizhUhf extends SKBaseUhf {
    private Context context;
    private boolean isInited = false;

    private SKMeizhUhf() {

    }

    private static SKMeizhUhf instance;

    /**
     * Every call overwrites the stored context; it is used only when setOutputPower saves the
     * power value.
     */
    public static SKMeizhUhf getInstance(Context context) {
        if (instance == null) {
            instance = new SKMeizhUhf();
        }
        instance.context = context;
        return instance;
    }

    @Override
    public boolean initDevice() {
        // Output power is set only when a reader is newly fetched, so it is applied again after
        // destroy or after a failed firmware check.
        if (reader == null) {
            reader = UhfReader.getInstance();
            waitAmomentToinit();
            setOutputPower(26);
        }
        if (reader != null) {
            if (isInited) {
                return true;
            }
            byte[] versionBytes = reader.getFirmware();
            // Up to four firmware reads in all, with an 80 ms wait before each retry.
            int repeat = 3;
            while (versionBytes == null && repeat > 0) {
                waitAmomentToinit();
                versionBytes = reader.getFirmware();
                --repeat;
            }
            if (versionBytes == null) {
                Log.e("SKMeizhUhf", "SKMeizhUhf version is null");
                // Dropping the reference makes the next initDevice fetch the reader again and
                // reset its power, and this call returns false.
                reader = null;
                return false;
            } else {
                isInited = true;
                try {
                    String version = new String(versionBytes, "utf-8");
                    Log.i("SKMeizhUhf", "SKMeizhUhf version:" + version);
                } catch (UnsupportedEncodingException e) {
                }
            }
        } else {
            Log.e("SKMeizhUhf", "SKMeizhUhf reader is null");
        }
        return reader != null;
    }

    private void setOutputPower(int value) {
        Log.i("UHFScanActivity", "power value" + value);
        if (reader != null) {
            reader.setOutputPower(value);
        }
        if (context != null) {
            // The value is stored under key "value" in the "outputpower" preferences file with
            // mode 0, and commit writes it synchronously.
            SharedPreferences shared = context.getSharedPreferences("outputpower", 0);
            shared.edit().putInt("value", value).commit();
        }
    }

    private UhfReader reader;


    @Override
    public void destroy() {
        // Clearing isInited and the reader makes the next initDevice do a full fetch, power
        // setting and firmware check.
        isInited = false;
        if (reader != null) {
            Log.i("SKMeizhUhf", "SKMeizhUhf destroy");
            reader.close();
            reader = null;
        }
    }

    @Override
    public List<byte[]> inventoryRealTime() {
        // Any exception from the reader is logged and turned into null, the same result as when
        // there is no reader.
        if (reader != null) {
            try {
                return reader.inventoryRealTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void powerOn() {
        if (reader != null) {
            reader.powerOn();
        }
    }

    @Override
    public void powerOff() {
        if (reader != null) {
            reader.powerOff();
        }
    }

    /**
     * Clears the readEPC set, so a new session reports the EPCs seen before again.
     */
    @Override
    public void startRead() {
        super.startRead();
    }

    @Override
    public void stopRead() {
    }

    @Override
    public int getDeviceType() {
        return 1;
    }
}
