/*
 * Drives a UHF tag reader module over the serial port /dev/ttyMT2 through the as3992_native calls,
 * and switches the module's power through a GPIO device file. initDevice opens the port, powers
 * the module and starts a ReadThread that keeps calling read_thread. It then takes a screen wake
 * lock, checks that the module answers and writes the Gen2, hopping and allocation settings.
 * destroy undoes these steps, guided by the isWakeLock, isPoweron and isOpenport flags. Tag
 * operations parse space-separated hex strings into bytes, then retry select_once plus the native
 * call a bounded number of times, returning negative codes on failure.
 */
package com.sk.customize.uhfsdk;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.android.uhflibs.as3992_native;
import com.android.uhflibs.as3992_native.Freq_Msg;
import com.android.uhflibs.as3992_native.Tag_Data_Rssi;
import com.geomobile.as3992.DeviceControl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A single instance is created lazily by getInstance, and the flags below record which resources
 * initDevice has taken so that destroy releases only those.
 */
public class SKAsios6cUhf extends SKBaseUhf {
    public static final String TAG = SKAsios6cUhf.class.getSimpleName();
    /**
     * Replaced on every getInstance call; initDevice uses it only to reach PowerManager, so a null
     * context means no wake lock is taken.
     */
    private Context context;
    private as3992_native native_method;
    private DeviceControl DevCtrl;
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
    private ReadThread readThread;
    private boolean isWakeLock = false;
    private boolean isPoweron = false;
    private boolean isOpenport = false;
    /**
     * Set only at the end of a fully successful initDevice and cleared first by destroy; while it
     * is true, initDevice returns at once without touching the hardware.
     */
    private boolean isInited = false;
    private static SKAsios6cUhf instance;
    private SKAsios6cUhf() {

    }

    /**
     * Every call, not just the first, overwrites the stored context with the one passed in,
     * including null.
     */
    public static SKAsios6cUhf getInstance(Context context) {
        if (instance == null) {
            instance = new SKAsios6cUhf();
        }
        instance.context = context;
        return instance;
    }
    /**
     * Returns true at once when already inited; a GPIO failure after the port opens leaves
     * isOpenport set and does not close it here, while a missing version reply releases all.
     */
    public boolean initDevice() {
        if (isInited) {
            return true;
        }
        // A fresh native object is made on each full init; the same object serves every later call
        // until the next init.
        native_method = new as3992_native();
        if (native_method.OpenComPort("/dev/ttyMT2") != 0) {// 打开串口
            Log.e(TAG, "Open serialport failed");
            return false;
        }
        isOpenport = true;
        try {
            DevCtrl = new DeviceControl("/sys/class/misc/mtgpio/pin");// 打开GPIO电源
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            return false;
        }
        // powerOn needs DevCtrl, so it must run after the GPIO file is opened; called any earlier
        // it would do nothing.
        powerOn();
        // The reader thread starts before the version query, so the native side is already
        // servicing the port when get_version is sent.
        readThread = new ReadThread();
        readThread.start();
        if (context != null) {
            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        }
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "lock3992");// 申请唤醒锁，屏幕保持长亮
            if (wakeLock != null) {
                wakeLock.acquire();
                isWakeLock = true;
            }
        }
        if (!isWakeLock) {
            Log.w(TAG, "wake lock init failed");
        }
        // Sleeps 80 ms (see SKBaseUhf) so the module can start after power-on before the first
        // command.
        waitAmomentToinit();
        byte[] soft_ver = native_method.get_version(0);// get soft  version
        // A null version is taken as no module answering; init releases what it took and stops
        // here, and isInited stays false.
        if (soft_ver == null) {
            destroy();
            return false;
        }
        // Fixed Gen2 defaults are written on every full init, and their return codes are not
        // checked.
        native_method.set_gen2(0, (byte) 6);// default gen2 settings
        native_method.set_gen2(1, (byte) 1);
        native_method.set_gen2(3, (byte) 1);
        // Reads the module's current hopping plan and writes it straight back with its allocation
        // times, so settings already held by the module are kept. The fixed defaults are used only
        // when all five reads fail.
        Freq_Msg freqMsg = get_hopping_freq();
        if (freqMsg != null) {
            set_hopping_freq(freqMsg.start, freqMsg.stop, freqMsg.inc, freqMsg.rssi);
            set_alloc_param(freqMsg.listentime, freqMsg.allocationtime, freqMsg.idletime);
        } else
        {
            set_hopping_freq(920625, 924375, 750, -40);// default hopping settings
            set_alloc_param(1, 10000, 0);// default allocation settings
        }
        isInited = true;
        return true;
    }

    /**
     * Each release is guarded by its flag, so a second call, or a call after a partial init,
     * releases nothing twice and skips what was never taken.
     */
    public void destroy() {
        isInited = false;
        if (isWakeLock) {
            wakeLock.release();
        }
        powerOff();
        if (readThread != null) {
            // This only sets the interrupt flag; ReadThread's loop ends when it next checks the
            // flag between read_thread calls.
            readThread.interrupt();
        }
        readThread = null;
        if (isOpenport) {
            native_method.CloseComPort();
        }
        isWakeLock = false;
        isPoweron = false;
        isOpenport = false;
    }

    @Override
    public List<byte[]> inventoryRealTime() {
        // search_card_rssi is called until it returns non-null, but once ten calls have been made
        // null is returned, so only the first nine replies can be used. An empty reply gives an
        // empty list, and only each tag's EPC bytes are kept, with RSSI dropped.
        List<Tag_Data_Rssi> cnt = null;
        int retry = 0;
        int noc;
        do {
            cnt = native_method.search_card_rssi();
            retry++;
            if (retry >= 10) {
                return null;
            }
        } while (cnt == null);
        noc = cnt.size();
        List<byte[]> out = new ArrayList<byte[]>();
        for (int i = 0; i < noc; i++) {
            out.add(cnt.get(i).tdata.epc);
        }
        return out;
    }

    /**
     * Runs read_thread in a loop on its own thread for as long as the module is inited; destroy
     * stops it through interrupt.
     */
    class ReadThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (!isInterrupted()) {
                native_method.read_thread();
            }
        }
    }

    /**
     * * 设置灵敏度
     */
    public int set_sensitivity(int x) {
        // x is cast to a byte, so only its low 8 bits reach Gen2 parameter 5. Up to five writes
        // are tried, returning 0 on the first that replies 0 and -1 if all five fail.
        Log.i(TAG, "" + x);
        int retry = 0;
        while (native_method.set_gen2(5, (byte) x) != 0) {
            Log.e(TAG, "setsens retry");
            retry++;
            if (retry >= 5) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * * 获取灵敏度
     */
    public int get_sensitivity() {
        // A reply of 0x3E8 is treated as a failed read and retried; after five such replies, 0x3E8
        // itself is returned, so callers must test for it.
        int reval;
        int retry = 0;
        do {
            reval = native_method.get_gen2(5);
            if (reval != 0x3E8) {
                Log.i(TAG, "" + reval);
                return reval;
            }
            Log.e(TAG, "getsens retry");
            retry++;
            if (retry >= 5) {
                return 0x3E8;
            }
        } while (true);
    }

    /**
     * * 设置频点
     */
    public int set_hopping_freq(int start, int stop, int increment, int rssi) {
        // 0 means success and -2 is returned at once without a retry; any other code is retried,
        // up to five calls in all, then -1.
        int reval;
        int retry = 0;
        do {
            reval = native_method.set_freq(start, stop, increment, rssi, 0);
            if (reval == 0) {
                return 0;
            }
            if (reval == -2) {
                return -2;
            }
            Log.e(TAG, "setfreq retry");
            retry++;
            if (retry >= 5)
                return -1;
        } while (true);
    }

    public int set_alloc_param(int listentime, int allocationtime, int idletime) {
        return native_method.set_alloc_param(listentime, allocationtime, idletime);
    }

    /**
     * 获取频点
     */
    public Freq_Msg get_hopping_freq() {
        // Up to five get_freq calls; null after all five fail, which initDevice takes as the
        // signal to use its defaults.
        Freq_Msg res;
        int retry = 0;
        do {
            res = native_method.get_freq();
            if (res != null)
                return res;
            Log.e("as3992", "get freq retry");
            retry++;
            if (retry >= 5)
                return null;
        } while (true);
    }

    /**
     * Any non-hex token returns -1 before a select is sent. The retry counter rises before each
     * select, so at most nine select_card calls run and "select retry" is logged even before the
     * first.
     */
    int select_UHF(String epc) {
        // StringTokenizer splits on whitespace, so "30 00 12" gives three bytes; parseInt then a
        // byte cast keeps only the low 8 bits of each token, so "1ff" becomes 0xff.
        StringTokenizer sepc = new StringTokenizer(epc);
        byte[] eepc = new byte[sepc.countTokens()];
        int index = 0;
        while (sepc.hasMoreTokens()) {
            try {
                String value = sepc.nextToken();
                eepc[index++] = (byte) Integer.parseInt(value, 16);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        int retry = 0;
        do {
            Log.e("as3992", "select retry");
            retry++;
            if (retry >= 10)
                return -1;
        } while (native_method.select_card(eepc) != 0);
        return 0;
    }

    /**
     * Switches the antenna on or off with up to five tries; startRead and stopRead call it and
     * ignore its -1.
     */
    int power_antenna(boolean state) {
        int retry = 0;
        while (native_method.set_antenna_power(state) != 0) {
            Log.e("as3992", "set antenna power " + state + " retry");
            retry++;
            if (retry >= 5)
                return -1;
        }
        return 0;
    }

    /*单次选标签操作*/
    int select_once(String epc) {
        // A single select with no retry, returning the native code as is; read_card, write_card,
        // lock_Card and kill_Card call it again before each of their attempts.
        StringTokenizer sepc = new StringTokenizer(epc);
        byte[] eepc = new byte[sepc.countTokens()];
        int index = 0;
        while (sepc.hasMoreTokens()) {
            try {
                String value = sepc.nextToken();
                eepc[index++] = (byte) Integer.parseInt(value, 16);
            } catch (NumberFormatException e) {
                Log.e("as3992", "error prase number");
                return -1;
            }
        }
        return native_method.select_card(eepc);
    }

    /**
     * which picks the slot: 0 writes words 0-1 of area 0 and 1 writes words 2-3. cur_pass is the
     * access password for the write, and new_pass must be exactly four hex tokens, or write_card
     * returns -3.
     */
    int set_Password(String epc, int which, String cur_pass, String new_pass) {
        if (which > 1 || which < 0)
            return -5;
        return this.write_card(epc, 0, which * 2, 2, cur_pass, new_pass);
    }

    /**
     * passwd must be exactly four hex tokens, giving -3 otherwise and -2 for a token that is not
     * hex.
     */
    int lock_Card(String epc, int area, int type, String passwd) {
        int retry = 0;
        int reval = -1;
        byte[] pasw = new byte[4];
        StringTokenizer ps = new StringTokenizer(passwd);
        if (ps.countTokens() != 4) {
            return -3;
        }
        int index = 0;
        while (ps.hasMoreTokens()) {
            try {
                String value = ps.nextToken();
                pasw[index++] = (byte) Integer.parseInt(value, 16);
            } catch (NumberFormatException e) {
                return -2;
            }
        }
        // The counter is checked before any work, so at most nine select-and-lock attempts run and
        // the tenth pass returns -1. A failed select jumps via continue to the reval < 0 test,
        // which is still negative, so it counts as one attempt.
        do {
            if (retry != 0)
                Log.e("as3992", "lock retry");
            retry++;
            if (retry >= 10)
                return -1;
            if (select_once(epc) < 0) {
                Log.e("as3992", "lock select error");
                continue;
            }
            reval = native_method.setlock((byte) type, (byte) area, pasw);
        } while (reval < 0);
        return 0;
    }

    /**
     * Same password checks and nine-attempt select loop as lock_Card, sending setkill instead of
     * setlock.
     */
    int kill_Card(String epc, String passwd) {
        int retry = 0;
        int reval = -1;
        byte[] pasw = new byte[4];
        StringTokenizer ps = new StringTokenizer(passwd);
        if (ps.countTokens() != 4) {
            return -3;
        }
        int index = 0;
        while (ps.hasMoreTokens()) {
            try {
                String value = ps.nextToken();
                pasw[index++] = (byte) Integer.parseInt(value, 16);
            } catch (NumberFormatException e) {
                return -2;
            }
        }
        do {
            if (retry != 0)
                Log.e("as3992", "kill retry");
            retry++;
            if (retry >= 10)
                return -1;
            if (select_once(epc) < 0) {
                Log.e("as3992", "kill select error");
                continue;
            }
            reval = native_method.setkill(pasw, (byte) 0);
        } while (reval < 0);
        return 0;
    }

    /**
     * Bits 3-4 of the first register byte hold a coarse step worth 6 and bits 0-2 hold a fine step
     * worth 1, so 0x0B (coarse 1, fine 3) reads as -9. 100 is returned on failure, because a real
     * level is never positive.
     */
    public int get_level() {
        byte[] res;
        int retry = 0;
        int mtlf, mtlc;
        do {
            res = native_method.get_reg(0x15);
            if (res != null) {
                if (res.length < 3) {
                    Log.e("as3992", "read 0x15 don't get enough data");
                    return 100;
                }
                Log.d("as3992", "read 0x15 reg ok " + res[0] + " " + res[1] + " " + res[2]);
                mtlc = (res[0] & 0x18) >> 3;
                mtlf = (res[0] & 0x07);
                return 0 - mtlc * 6 - mtlf;
            }
            Log.e("as3992", "read 0x15 failed");
            retry++;
            if (retry >= 5)
                return 100;
        } while (true);
    }

    public int set_level(int level) {
        byte[] res;
        int retry = 0;
        byte mtlf, mtlc = 0;
        int write_level = level;
        // Only 0 down to -25 is accepted; these are the values get_level can produce from coarse
        // 0-3 and fine 0-7.
        if (level > 0 || level < -25) {
            return -1;
        }
        do {
            res = native_method.get_reg(0x15);
            if (res != null) {
                if (res.length >= 3) {
                    // Inverse of get_level: -9 becomes coarse 1 plus fine 3. Levels from 0 to -25
                    // fit in coarse 0-3 and fine 0-7; coarse 3 is used only below -19.
                    if (write_level < -19) {
                        mtlc = 3;
                        write_level += 18;
                    } else if (write_level <= -12) {
                        mtlc = 2;
                        write_level += 12;
                    } else if (write_level <= -6) {
                        mtlc = 1;
                        write_level += 6;
                    }
                    // For -20, coarse is 3 and write_level is now -2, so fine is 2, and get_level
                    // gives -18 - 2 = -20 back.
                    mtlf = (byte) (0 - write_level);
                    // Masking with 0xE0 clears bits 0-4 (coarse and fine) and keeps the top three
                    // bits as read, so only the level field changes.
                    res[0] &= 0xE0;
                    res[0] |= mtlc << 3;
                    res[0] |= mtlf;
                    // Only the first three bytes read are written back, with bytes 1 and 2
                    // unchanged.
                    byte[] write_buf = new byte[]{res[0], res[1], res[2]};
                    // The counter is reset so the write gets its own five tries, and the outer
                    // read loop is never reentered after a good read.
                    retry = 0;
                    do {
                        if (native_method.set_reg(0x15, write_buf) < 0) {
                            Log.e("as3992", "write to write 0x15 failed");
                        } else
                            return 0;

                        retry++;
                        if (retry >= 5)
                            return -1;
                    } while (true);
                } else {
                    Log.e("as3992", "read 0x15 don't get enough data");
                    return -1;
                }
            }
            Log.e("as3992", "read 0x15 failed");
            retry++;
            if (retry >= 5)
                return -1;
        } while (true);
    }

    /*可重复选标签读操作*/
    String read_card(String epc, int area, int addr, int count) {
        // Up to nine select-and-read attempts, then null. Each byte is formatted as two hex digits
        // plus a space, so bytes 0x30 and 0x00 give "30 00 ", and an empty reply gives "".
        byte[] res = null;
        int retry = 0;
        do {
            if (retry != 0)
                Log.e("as3992", "read retry");
            retry++;
            if (retry >= 10)
                return null;
            if (select_once(epc) < 0) {
                Log.e("as3992", "read select failed");
                continue;
            }
            res = native_method.read_area(area, addr, count);
        } while (res == null);

        String out = new String();
        for (int i = 0; i < res.length; i++) {
            out += String.format("%02x ", res[i]);
        }
        return out;
    }

    /*可重复选标签写操作*/
    int write_card(String epc, int area, int addr, int count, String passwd, String content) {

        // count is in 16-bit words, so content must hold count * 2 hex byte tokens. Checks run in
        // order: -2 for a password token count other than 4, -3 for a wrong content count, then -4
        // for any token that is not hex.
        int retry = 0;
        int reval;
        byte[] pasw = new byte[4];
        byte[] cont = new byte[count * 2];

        StringTokenizer ps = new StringTokenizer(passwd);
        if (ps.countTokens() != 4) {
            return -2;
        }

        StringTokenizer cn = new StringTokenizer(content);
        if (cn.countTokens() != count * 2) {
            return -3;
        }
        int index = 0;
        while (ps.hasMoreTokens()) {
            try {
                String value = ps.nextToken();
                pasw[index++] = (byte) Integer.parseInt(value, 16);
            } catch (NumberFormatException e) {
                return -4;
            }
        }
        index = 0;
        while (cn.hasMoreTokens()) {
            try {
                String value = cn.nextToken();
                cont[index++] = (byte) Integer.parseInt(value, 16);
            } catch (NumberFormatException e) {
                return -4;
            }
        }

        int writed = 0;
        // At most four attempts, then -1, and partial progress does not reset the counter. A reply
        // of 0 or less leaves writed and cont unchanged, so the next attempt resends the same
        // range.
        do {
            if (retry != 0) {
                Log.e("as3992", "write retry " + writed + " words writed");
            }
            retry++;
            if (retry >= 5)
                return -1;
            if (select_once(epc) < 0) {
                Log.e("as3992", "write select error");
                continue;
            }
            reval = native_method.write_area(area, addr + writed, count - writed, pasw, cont);
            // On a partial write the address moves on and cont is trimmed by 2 bytes per word
            // written. For count 7, a first reply of 3 sets writed to 3 and keeps the last 8
            // bytes, and the next call writes 4 words from addr + 3.
            if (reval > 0) {
                if (reval == count - writed)
                    return 0;
                writed += reval;
                byte[] tp = new byte[(count - writed) * 2];
                System.arraycopy(cont, reval * 2, tp, 0, tp.length);
                cont = tp;
            }
        } while (writed < count);
        return 0;
    }

    /**
     * Reads the two-byte PC word at word 1 of area 1, retrying until data comes back, and returns
     * -5 if none of the first nine reads return data.
     */
    int set_EPC(String epc, int epclength, String passwd, String EPC) {
        byte[] res;
        int retry = 0;

        do {
            Log.e("as3992", "read retry");
            res = native_method.read_area(1, 1, 1);// 读取epc区PC字符

            retry++;
            if (retry >= 10)
                return -5;
        } while (res == null);
        // Keeps the low three bits of the first PC byte and puts epclength above them, so
        // epclength 6 with 0x30 read gives 0x30 again.
        res[0] &= 7;
        res[0] |= (epclength << 3);
        String PC = String.format("%02x ", res[0]);
        PC += " ";
        PC += String.format("%02x ", res[1]);
        PC += " ";
        Log.d("as3992", "new epc value is " + PC + EPC);
        // Writes seven words from word 1: the PC word plus the new EPC, which must be 12 hex
        // tokens because write_card wants 14 in all. The extra spaces in PC are harmless, since
        // the tokenizer skips repeated whitespace.
        return write_card(epc, 1, 1, 7, passwd, PC + EPC);
    }

    @Override
    public void powerOn() {
        // isPoweron stops a second power-on pulse. An IOException is swallowed and leaves the flag
        // unchanged, so the next call tries again.
        try {
            if (DevCtrl != null && !isPoweron) {
                DevCtrl.PowerOnDevice();
                isPoweron = true;
            }
        } catch (IOException e) {
        }
    }

    @Override
    public void powerOff() {
        // The mirror of powerOn: acts only when the module is marked on, and clears the flag only
        // after a successful call.
        try {
            if (DevCtrl != null && isPoweron) {
                DevCtrl.PowerOffDevice();
                isPoweron = false;
            }
        } catch (IOException e) {
        }
    }

    @Override
    public void startRead() {
        // super.startRead clears the reported-EPC set before the antenna is switched on.
        super.startRead();
        Log.i(TAG, "startRead");
        power_antenna(true);
    }

    @Override
    public void stopRead() {
        // Only switches the antenna off; the reported-EPC set is kept until the next startRead.
        Log.i(TAG, "stopRead");
        power_antenna(false);
    }

    @Override
    public int getDeviceType() {
        // Returns 2, where SKMeizhUhf returns 1, so callers can tell the two drivers apart.
        return 2;
    }
}
