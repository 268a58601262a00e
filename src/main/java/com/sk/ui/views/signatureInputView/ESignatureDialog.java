/*
 * A dialog holding a handwriting pad with confirm, clear and cancel buttons. Its views exist only
 * after `onCreate`, so `getESignatureView` returns null before the dialog is created. A confirm
 * listener given earlier is stored and applied in `onCreate`; one given later is set on the button
 * at once. Cancel dismisses the dialog and clear wipes the pad.
 */
package com.sk.ui.views.signatureInputView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.sk.cfw.pangzi.R;
import com.sk.ui.views.phone.signatureInputView.HandWriteView;
import com.sk.util.DeviceInfo;

public class ESignatureDialog extends Dialog{

    private Button btn_confirm,btn_clear,btn_cancle;
    private HandWriteView hwv_signature;
    private Context mContext;
    private View.OnClickListener mConfirmListener;

    public ESignatureDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_signature);

        hwv_signature = (HandWriteView) findViewById(R.id.hwv_signature);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_clear = (Button) findViewById(R.id.btn_clear);
        btn_cancle = (Button) findViewById(R.id.btn_cancle);
        // Applies any listener stored by `setConfirmButtonClickListener` before the dialog was
        // created.
        btn_confirm.setOnClickListener(mConfirmListener);

        // Must run after the pad is found, because it edits the layout params that the pad got
        // from the inflated layout.
        setESignatureSize(hwv_signature);

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hwv_signature.clear();
            }
        });

    }

    /**
     * 用于设置电子签名View的大小，在手机上保持正方形
     *
     * @param handWriteView 需要设置的电子签名View
     */
    private void setESignatureSize(HandWriteView handWriteView)
    {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int scrrenheight = wm.getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams params = handWriteView.getLayoutParams();
        // On a pad with a 1920×1200 px screen the view becomes 1200 wide and 650 high, the 650
        // being raw pixels. On a 1080 px wide phone it becomes 1080×1080.
        if (DeviceInfo.isPad()) {//平板：宽取屏幕高度，高固定为650
            params.width = scrrenheight;
            params.height = 650;
        } else {//手机保持正方形
            params.width = screenWidth;
            params.height = screenWidth;
        }
        handWriteView.setLayoutParams(params);
    }

    /**
     * 获取当前电子签名对应的View
     *
     * @return 返回当前的电子签名View
     */
    public HandWriteView getESignatureView()
    {
        return hwv_signature;
    }

    /**
     * 设置确认按钮的点击事件
     */
    public void setConfirmButtonClickListener(View.OnClickListener clickListener)
    {
        // Before onCreate the button does not exist, so the listener is kept and applied in
        // onCreate.
        mConfirmListener = clickListener;
        // A null button means `onCreate` has not run yet, and the stored listener will be applied
        // there.
        if (btn_confirm != null) {
            btn_confirm.setOnClickListener(clickListener);
        }
    }
}
