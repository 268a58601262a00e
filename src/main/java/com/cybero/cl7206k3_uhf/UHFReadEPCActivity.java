/*
 * Runs a UHF tag-reading screen: the read button or key 131 starts reading, CLReader reports each
 * tag through OutPutEPC, and tags collect in hmList keyed by EPC plus TID with a per-tag read
 * count. While reading, a loop thread repeatedly calls CLReader.Read_EPC with pauses. A flush
 * thread asks the main-thread handler every 500 ms to redraw the list and the time, speed and
 * count labels, and a beep thread plays a tone when OutPutEPC signals beep_Lock. Init, run from
 * onResume, sets up the reader and starts the flush and beep threads, and Dispose, run from
 * onPause and onDestroy, stops them and releases the reader. Back either broadcasts a cancel or
 * broadcasts the collected EPC and TID arrays, then closes the screen.
 */
package com.cybero.cl7206k3_uhf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cybero.uhf.G3Lib.CLReader;
import com.cybero.uhf.G3Lib.ClouInterface.IAsynchronousMessage;
import com.cybero.uhf.G3Lib.Protocol.EPCModel;
import com.sk.customize.uhfsdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UHFReadEPCActivity extends UHFBaseActivity implements IAsynchronousMessage
{
    /**
     * Intent extra holding a UHFDataType ordinal; onCreate maps only EPC's ordinal to EPC and
     * anything else to TID.
     */
    public static final String EXTRAS_SCANER_TYPE = "UHFDataType";
    /**
     * Constant
     */
    private final int RESULT_READ = 1;
    private static final String TAG = UHFReadEPCActivity.class.getSimpleName();
    /**
     * Row map keys, matched by position to the three TextView ids given to the adapter in
     * ShowList.
     */
    private static final String[] show_list_from = new String[]{"Epc", "Tid", "ReadCount"};//in ui
    /**
     * Static, so every instance shares it: true while reading, and it gates OutPutEPC, ShowList
     * and Back; the read loop exits once it turns false.
     */
    private static boolean isStartPingPong = false;
    /**
     * Incremented on each start and each stop; a read loop runs only while its captured value
     * still equals this, so an earlier loop ends even if reading restarts before it checks the
     * flag.
     */
    private static volatile int pingPongGen = 0;

    /**
     * ui
     */
    private ListView listView = null;
    private SimpleAdapter sa = null;
    private Button btn_Read = null, btn_Read_Back;
    private TextView lb_ReadTime = null,
            lb_ReadSpeed = null,
            lb_TagCount = null;
    private boolean isKeyDown = false, isLongKeyDown = false;
    private int keyDownCount = 0;

    /**
     * read
     */
    private int readTime = 0;// used for pingpong read,then can get read time
    /**
     * totalReadCount grows by one per accepted OutPutEPC call; lastReadCount holds its value at
     * the previous speed sample.
     */
    private int lastReadCount = 0, totalReadCount = 0, speed = 0;
    private UHFDataType _ReadType = UHFDataType.TID;
    /**
     * Tags keyed by EPC concatenated with TID; hmList_Lock guards adding and iterating.
     */
    private HashMap<String, EPCModel> hmList = new HashMap<String, EPCModel>();
    private Object hmList_Lock = new Object();
    /**
     * Flips on each ShowList call, so speed is sampled on every second call.
     */
    private boolean flag = false;
    private Boolean IsFlushList = true;
    /**
     * Generation for the flush and beep threads; each Init increments it, so threads from an
     * earlier Init stop once a newer one starts.
     */
    private volatile int flushGen = 0;
    private Object beep_Lock = new Object();       //设置蜂鸣声音的锁
    ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 100);

    //Handler for ui update
    private final int FLUSH_READTIME = 2;
    /**
     * Runs on the main thread; RESULT_READ, posted by the flush thread, redraws the list and
     * labels.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RESULT_READ:
                    ShowList();
                    break;
                case FLUSH_READTIME:
                    if (lb_ReadTime != null) {
                        readTime++;
                        lb_ReadTime.setText(String.format(getString(R.string.uhf_read_1_time), readTime));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * starts reading, or stops it when already running
     *
     * @param v
     */
    public void Read(View v) {
        if (!UHFReadEPCActivity.isStartPingPong)
            startReading();
        else {
            stopReading();
        }
    }

    public void PingPong_Read()
    {
        if (!UHFReadEPCActivity.isStartPingPong) {
            UHFReadEPCActivity.isStartPingPong = true;
            // Captured by this loop, so a later start or Pingpong_Stop, which both change
            // pingPongGen, ends it.
            final int gen = ++pingPongGen;
            Clear(null);
            // Pingpong mode,read epc forever...
            Thread th_PingPong = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (UHFReadEPCActivity.isStartPingPong && gen == pingPongGen) {
                        try {
                            long startTime = System.currentTimeMillis();
                            // readRT is only logged; hmList is filled solely through OutPutEPC.
                            String readRT = CLReader.Read_EPC(getNowReadParam());
                            Log.d(TAG, "readRT:" + readRT);
                            // Each cycle lets the reader run for _PingPong_ReadTime ms; when
                            // _PingPong_StopTime is positive it then stops the reader and pauses
                            // that long, otherwise Read_EPC is called again right away.
                            Thread.sleep(_PingPong_ReadTime);
                            long endTime = System.currentTimeMillis();
                            Log.d(TAG, "Real read sleeptime:" + (endTime - startTime));
                            if (UHFBaseActivity._PingPong_StopTime > 0) {
                                CLReader.Stop();
                                Thread.sleep(_PingPong_StopTime);
                                Log.d(TAG, "Real stop sleeptime:" + (System.currentTimeMillis() - endTime));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            th_PingPong.setDaemon(true);
            th_PingPong.start();
        }
    }

    /**
     * Clears the flag and bumps the generation before stopping the reader, so the loop thread
     * exits at its next check instead of issuing another Read_EPC.
     */
    public void Pingpong_Stop() {
        isStartPingPong = false;
        pingPongGen++;
        CLReader.Stop();
    }

    /**
     * clear
     *
     * @param v
     */
    public void Clear(View v) {
        // lastReadCount is kept, so the next speed sample can come out negative; ShowList clamps
        // it to zero.
        totalReadCount = 0;
        readTime = 0;
        hmList.clear();
        ShowList();
    }

    /**
     * return to caller,only used in complete read
     *
     * @param v v is null when scaner cancel
     */
    public void Back(View v) {
        // Ignored while reading, so neither the back key nor the Back button leaves mid-scan.
        if (!isStartPingPong) {
            if (v==null){//broadcast when scaner cancel
                Intent intent = new Intent("FILTER_UHF_SCANER_CANCEL");
                sendBroadcast(intent);
            }else
                new Thread(new Runnable() {
                    public void run() {
                        // Takes a snapshot of the tags under hmList_Lock; the broadcast is built
                        // on this thread, and finish() below does not wait for it.
                        Map<String, String> jniData = GetJniData();
                        try {
                            Intent intent = new Intent("FILTER_UHF_SCANER_RESULT");
                            String[] epcstrings = new String[jniData.size()];
                            String[] tidstrings = new String[jniData.size()];
                            // Both arrays come from the same unmodified map, so index i of each
                            // belongs to the same tag; an empty map gives two empty arrays.
                            intent.putExtra("RESULT_EPC_STRINGLIST", jniData.keySet().toArray(epcstrings));
                            intent.putExtra("RESULT_TID_STRINGLIST", jniData.values().toArray(tidstrings));
                            sendBroadcast(intent);
                        } catch (Exception e) {
                            Log.e("UHFReadEPCActivity", e.toString());
                        }
                    }
                }).start();

            finish();
        }
    }

    /**
     * collects the read tags as EPC to TID pairs for the result broadcast
     */
    protected Map<String, String> GetJniData() {
        // Keys on EPC alone, so two tags with the same EPC and different TIDs, kept apart in
        // hmList, collapse into one entry holding whichever is iterated last.
        HashMap<String, String> jniData = new HashMap<String, String>();
        synchronized (hmList_Lock) {
            Iterator<Map.Entry<String, EPCModel>> iter = hmList.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, EPCModel> entry = iter.next();
                EPCModel val = entry.getValue();
                jniData.put(val._EPC,val._TID);
            }
            return  jniData;
        }
    }


    protected void Init() {

        // On failure only a dialog appears and no threads start; its button leaves the screen
        // through Back(null), which broadcasts a cancel.
        if (!UHF_Init(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.uhf_init_failed));
            builder.setTitle("提示");
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Back(null);
                }
            });
            builder.create().show();

        } else {
            try {
                // Reader setup with 20 ms pauses between calls; any exception is swallowed and the
                // threads below still start.
                super.UHF_GetReaderProperty();
                Thread.sleep(20);
                CLReader.Stop();
                Thread.sleep(20);
                super.UHF_SetTagUpdateParam();
            } catch (Exception ex) {

            }
            // New generation, and the flag is switched back on because Dispose in the last onPause
            // turned it off.
            final int gen = ++flushGen;
            IsFlushList = true;
            //Thread for update now tag to ui
            Thread th_Flush = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Posts RESULT_READ every 500 ms; ShowList does nothing unless reading, so the
                    // ticks are idle otherwise.
                    while (IsFlushList && gen == flushGen) {
                        try {
                            Message msg = mHandler.obtainMessage(RESULT_READ, null);
                            mHandler.sendMessage(msg);
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            th_Flush.setDaemon(true);
            th_Flush.start();

            //Thread for tag scan beep
            Thread th_Beep = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (IsFlushList && gen == flushGen) {
                        // Waits until OutPutEPC or Dispose notifies; the checks before and after
                        // the wait keep a stopped generation from waiting again or beeping.
                        synchronized (beep_Lock) {
                            try {
                                if (IsFlushList && gen == flushGen)
                                    beep_Lock.wait();
                            } catch (InterruptedException e) {
                            }
                            if (IsFlushList && gen == flushGen)
                                toneGenerator.startTone(24);
                        }
                    }
                }
            });
            th_Beep.setDaemon(true);
            th_Beep.start();
        }
    }

    protected void Dispose() {
        // Clearing isStartPingPong ends the read loop at its next check, and notifyAll wakes the
        // beep thread so it sees IsFlushList false and exits.
        isStartPingPong = false;
        IsFlushList = false;
        synchronized (beep_Lock) {
            beep_Lock.notifyAll();
        }
        UHF_Dispose();
    }

    /**
     * Called every 500 ms through the handler and once from Clear; it rebuilds the adapter from a
     * fresh GetData snapshot each time.
     */
    protected void ShowList() {
        if (isStartPingPong) {
            sa = new SimpleAdapter(this, GetData(), R.layout.item_uhf_epclist, show_list_from, new int[]{R.id.EPCList_TagEPC, R.id.EPCList_TagTID, R.id.EPCList_ReadCount});
            listView.setAdapter(sa);
            listView.invalidate();

            if (lb_ReadTime != null) {
                readTime++;
                // One tick per call, shown divided by 4: after 8 ticks, about 4 s at 500 ms, the
                // label shows 2.
                lb_ReadTime.setText(String.format(getString(R.string.uhf_read_1_time), readTime / 4));
            }
            if (lb_ReadSpeed != null) {
                if (flag) {
                    // Total number of cards read and a second time when the timing trigger plus the number of difference is the number of reads per second
                    speed = totalReadCount - lastReadCount;
                    // Negative after Clear zeroes totalReadCount: with lastReadCount 300 and a new
                    // total of 20 the result is -280, shown as 0, and the next sample counts from
                    // 20.
                    if (speed < 0) speed = 0;
                    lastReadCount = totalReadCount;
                    if (lb_ReadSpeed != null) {
                        lb_ReadSpeed.setText(String.format(getString(R.string.uhf_read_1_sp), speed));
                    }
                }
                flag = !flag;
            }

            if (lb_TagCount != null) {
                lb_TagCount.setText(String.format(getString(R.string.total_1), hmList.size()));
            }
        }

    }

    /**
     * Builds one row per tag under hmList_Lock, with empty strings for a null EPC or TID.
     */
    protected List<Map<String, Object>> GetData() {
        List<Map<String, Object>> rt = new ArrayList<Map<String, Object>>();
        synchronized (hmList_Lock) {
            Iterator<Map.Entry<String, EPCModel>> iter = hmList.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, EPCModel> entry = iter.next();
                EPCModel val = entry.getValue();
                Map<String, Object> map = new HashMap<String, Object>();
                if (val._EPC != null)
                    map.put(show_list_from[0], val._EPC);// type 1 EPC
                else
                    map.put(show_list_from[0], "");

                if (val._TID != null) {
                    map.put(show_list_from[1], val._TID);//type 2 Tid
                } else {
                    map.put(show_list_from[1], "");
                }

                map.put(show_list_from[2], val._TotalCount);//Read Count
                rt.add(map);
            }
            return rt;
        }

    }

    //region Activity Override
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Defaults to TID when the extra is missing; only EPC's ordinal selects EPC, so UserData's
        // ordinal 2 also reads TID.
        int _type = intent.getIntExtra(EXTRAS_SCANER_TYPE, UHFDataType.TID.ordinal());
        _ReadType = _type == UHFDataType.EPC.ordinal() ? UHFDataType.EPC : UHFDataType.TID;
        setTitle(getString(R.string.clou_uhf_read_title));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_uhf_read);
        listView = (ListView) findViewById(R.id.lv_Main);

        lb_ReadTime = (TextView) findViewById(R.id.lb_ReadTime);
        lb_ReadTime.setText(String.format(getString(R.string.uhf_read_1_time), 0));

        lb_ReadSpeed = (TextView) findViewById(R.id.lb_ReadSpeed);
        lb_ReadSpeed.setText(String.format(getString(R.string.uhf_read_1_sp), 0));

        lb_TagCount = (TextView) findViewById(R.id.lb_TagCount);
        lb_TagCount.setText(String.format(getString(R.string.total_1), 0));

        btn_Read = (Button) findViewById(R.id.btn_Read);
        btn_Read_Back=(Button)findViewById(R.id.btn_Read_Back);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPause has already run Dispose by now, so Dispose runs twice per teardown.
        Dispose();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Dispose();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Paired with Dispose in onPause; each resume starts a new flush generation.
        Init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Acts only on the first down event: if not reading, it clears tags, stops any loop
            // and calls Read_EPC once without the loop thread, setting isStartPingPong so that
            // OutPutEPC and ShowList accept results.
            case 131:
                if (!isKeyDown) {
                    isKeyDown = true;
                    if (!isStartPingPong) {
                        btn_Read.setText(getString(R.string.stop_read));
                        btn_Read.setClickable(false);
                        btn_Read_Back.setEnabled(false);
                        Clear(null);//清空数据 并不等循环线程
                        Pingpong_Stop();//尝试停止循环
                        isStartPingPong = true;
                        CLReader.Read_EPC(getNowReadParam());//直接开始读取
                    }
                } else {
                    // Repeated down events while the key is held are counted, capped at 10000;
                    // more than 100 sets isLongKeyDown.
                    if (keyDownCount < 10000)
                        keyDownCount++;
                }
                if (keyDownCount > 100)
                    isLongKeyDown = true;

                if (isLongKeyDown) {
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case 131:
                // Releasing the key always stops reading, however it started, and resets the hold
                // state.
                stopReading();
                keyDownCount = 0;   //每一次抬起时清零
                isKeyDown = false;
                isLongKeyDown = false;
                btn_Read.setClickable(true);
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void OutPutEPC(EPCModel model) {
        // Reports that arrive while not reading are dropped.
        if (isStartPingPong) {

            try {
                synchronized (hmList_Lock) {
                    // A repeated EPC+TID pair adds one to the stored model's _TotalCount, and a
                    // new pair stores the incoming model itself.
                    if (hmList.containsKey(model._EPC + model._TID)) {
                        EPCModel tModel = hmList.get(model._EPC + model._TID);// Key needs to contain EPC and TID
                        tModel._TotalCount += 1;
                    } else
                        hmList.put(model._EPC + model._TID, model);
                }
                synchronized (beep_Lock) {
                    // notify reaches the beep thread only while it is waiting, so reports arriving
                    // during a tone may give no beep of their own.
                    beep_Lock.notify();
                }
                // Counts every accepted report, duplicates included, for the speed label.
                totalReadCount++;
            } catch (Exception ex) {
                Log.e("UHFReadEPCActivity", "OutPutEPC,Error:" + ex.getMessage());
            }
        }
    }

    private String getNowReadParam() {
        // _NowAntennaNo from the base class, followed by the type's parameter suffix.
        return _NowAntennaNo + _ReadType.getReadParam();
    }

    @Override
    public void onBackPressed() {
        // Back(null) broadcasts a cancel and finishes, but only when not reading.
        Back(null);
    }

    private void startReading() {
        PingPong_Read();//循环读取
        // The back button stays disabled while reading, until stopReading enables it again.
        btn_Read_Back.setEnabled(false);
        btn_Read.setText(getString(R.string.stop_read));
    }

    private void stopReading() {
        Pingpong_Stop();
        btn_Read.setText(getString(R.string.read_card));
        btn_Read_Back.setEnabled(true);
    }

    //endregion

}
