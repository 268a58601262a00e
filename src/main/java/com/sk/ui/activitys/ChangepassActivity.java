/*
 * Change-password screen. It sets the title bar text, wires the back and submit buttons to one
 * click listener, and reads the old, new and confirmation fields when submit is pressed. A
 * mismatch between new and confirmation is reported by toast without contacting GlobalData;
 * otherwise GlobalData.changepass decides, and the screen closes only on success.
 */
package com.sk.ui.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynodex.data.GlobalData;
import com.sk.cfw.pangzi.R;
import com.sk.util.SKLogger;
import com.sk.util.SKUIUtil;

public class ChangepassActivity extends SKBaseActivity {

     private TextView titletext;
    private Button butChangepass;
    private ImageView imgBack;
    private EditText edtnewpass;
    private EditText edtoldpass;
    private EditText edtconfrimpass;


    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
               default:
                    break;
            }
        }
    };

    /**
     * One listener serves both buttons, choosing the action by view id; any other id is ignored.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.sk.customize.R.id.title_bar_btn_left:
                    goBack();
                    break;
                case R.id.subchange:
                    changepass();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inittitle and initViews, since both look up views that
        // would otherwise be null.
        setContentView(R.layout.activity_changepass);
        inittitle();
        initViews();
    }

    private void inittitle() {
        titletext=(TextView) findViewById(com.sk.customize.R.id.title_bar_title);
        titletext.setText(R.string.but_changepass);
    }

    @Override
    public void initViews() {
        super.initViews();


        imgBack=(ImageView)findViewById(com.sk.customize.R.id.title_bar_btn_left);
        imgBack.setOnClickListener(mOnClickListener);
        imgBack.setImageResource(com.sk.customize.R.drawable.btn_back);
        butChangepass=(Button)findViewById(R.id.subchange);
        butChangepass.setOnClickListener(mOnClickListener);
        edtoldpass = (EditText)findViewById(R.id.changepass_old_edt);
        edtnewpass = (EditText)findViewById(R.id.changepass_new_edt);
        edtconfrimpass = (EditText)findViewById(R.id.changepass_confirm_edt);

    }

    private void goBack() {
        this.finish();
    }

    /**
     * The check is an exact String.equals, so "abc" and "abc " count as different and only a toast
     * is shown; two empty fields match and are passed on to changepass.
     */
    private void changepass() {
        String oldpass = edtoldpass.getText().toString();
        String newpass = edtnewpass.getText().toString();
        String confrimpass = edtconfrimpass.getText().toString();

        SKLogger.e(getClass(), "changepass-- ui");

        if(!newpass.equals(confrimpass))
        {
            SKUIUtil.showToast(this, getString(R.string.msg_changepsss_notsame));
        }
        else {
            boolean result=GlobalData.getInstance().changepass(oldpass, newpass);
            if (result == true) {
                SKUIUtil.showToast(this, getString(R.string.msg_changepsss_ok));
                // On failure the screen stays open with the entered text, so the user can try
                // again.
                finish();
            } else
                SKUIUtil.showToast(this, getString(R.string.msg_changepsss_error));
        }
    }
}
