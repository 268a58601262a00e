/*
 * Lists the trace entries held by GlobalData and lets the user clear them. onCreate inflates the
 * layout, wires the back and delete title-bar buttons in initViews, and then binds the list in
 * initData, which needs traceList to exist already. The delete button empties both the global
 * store and the list on screen.
 */
package com.sk.ui.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynodex.data.GlobalData;
import com.sk.customize.R;
import com.sk.entity.SKTraceItem;

import java.util.ArrayList;

public class MoreTraceActivity extends SKBaseActivity {

    private final static String TAG = MoreTraceActivity.class.getSimpleName();

    private TextView titletext;
    private ImageView imgBack;
    private ImageView imgDelete;
    private ListView traceList;

    private TraceAdapter traceAdapter;
    private ArrayList<SKTraceItem> traces;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.sk.cfw.pangzi.R.layout.activity_more_trace);
        inittitle();
        initViews();
        initData();

    }

    private void inittitle() {
        titletext = (TextView) findViewById(R.id.title_bar_title);
        titletext.setText(com.sk.cfw.pangzi.R.string.more_trace);
    }

    @Override
    public void initViews() {
        super.initViews();
        imgBack = (ImageView) findViewById(R.id.title_bar_btn_left);
        imgBack.setOnClickListener(mOnClickListener);
        imgBack.setImageResource(R.drawable.btn_back);

        imgDelete = (ImageView) findViewById(R.id.title_bar_btn_right);
        imgDelete.setOnClickListener(mOnClickListener);
        imgDelete
                .setImageResource(com.sk.cfw.pangzi.R.drawable.btn_titlebar_delete);

        traceList = (ListView) findViewById(com.sk.cfw.pangzi.R.id.more_trace_list);

    }

    private void initData() {
        // The adapter is given this same list reference, which clearData later empties.
        traces = GlobalData.getInstance().getTraceInfo();
        traceAdapter = new TraceAdapter(this, traces);
        traceList.setAdapter(traceAdapter);
    }

    /**
     * 控件点击事件监听
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_bar_btn_left:
                    goBack();
                    break;
                case R.id.title_bar_btn_right:
                    clearData();
                    break;
            }
        }
    };

    private void goBack() {
        finish();
    }

    /**
     * Clears the global store first, then the local list, then hands the emptied list to the
     * adapter so the screen refreshes.
     */
    private void clearData() {
        GlobalData.getInstance().deleteTraces();
        traces.clear();
        traceAdapter.setData(traces);
    }
}
