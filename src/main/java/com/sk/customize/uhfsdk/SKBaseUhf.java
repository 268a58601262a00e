/*
 * A shared base for the reader drivers. A subclass supplies inventoryRealTime, and
 * inventoryRealTimeToStrings turns its EPC bytes into hex strings. The readEPC map holds every EPC
 * reported since the last startRead, which clears it, so each string is returned once per session.
 */
package com.sk.customize.uhfsdk;

import android.util.Log;

import com.android.hdhe.uhf.reader.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class SKBaseUhf implements SKUHFInterface{

    /**
     *
     * @return 返回实时的EPC代号，与inventoryRealTime方法区别是，inventoryRealTime会返回完全一样的集合，但是这个不会
     * 每次返回的EPC都不一样.
     */
    public  String[] inventoryRealTimeToStrings() {
        List<byte[]> epcbytes = inventoryRealTime();
        Log.i("SKBaseUhf","epcbytes is null:"+(epcbytes == null));
        // A failed or empty inventory gives null.
        if (epcbytes == null || epcbytes.isEmpty()) {
            return null;
        }
        Log.i("SKBaseUhf", "epcbytes lenth:" + epcbytes.size());
        List<String> list = new ArrayList<>();
        for (byte[] epc : epcbytes) {
            String epcStr = Tools.Bytes2HexString(epc, epc.length);

            // The map is used as a set, with key and value the same string; a hit means this EPC
            // was already reported this session.
            String tt = readEPC.get(epcStr);
            if (tt == null) {
                readEPC.put(epcStr, epcStr);
                list.add(epcStr);
            }
        }
        int size = list.size();
        // Null, not an empty array, when every EPC found this round had already been reported.
        if (size == 0) {
            return null;
        }
        String[] epcList = new String[size];
        for (int i = 0; i < list.size(); i++) {
            epcList[i] = list.get(i);
        }
        return epcList;
    }

    /**
     * 每次读新EPC的集合
     */
    protected Map<String, String> readEPC = new ConcurrentHashMap<>();

    @Override
    public void startRead() {
        readEPC.clear();
    }

    /**
     * 等待片刻，供UHF初始化
     */
    protected void waitAmomentToinit(){
        try {
            // A fixed 80 ms pause, used by both drivers after power-on and between firmware
            // checks.
            Thread.sleep(80);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
