/*
 * Connects to a printer service over AIDL and rescales bitmaps for printing. bindService sends an
 * intent limited to the service package, binds with BIND_AUTO_CREATE and also starts the service.
 * The connection callback stores the IWoyouService proxy once Android reports the service
 * connected, which happens after bindService returns, so iWoyouService is null until then. The
 * callback field only logs what the service reports back.
 */
package com.sk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.IBinder;
import android.os.RemoteException;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class SKPrintUtil {

    private static final String PRINT_SERVICE＿PACKAGE="woyou.aidlservice.jiuiv5";
    private static final String PRINT_SERVICE＿ACTION="woyou.aidlservice.jiuiv5.IWoyouService";

    public static final String SUNMI_DEVICE ="V1-M-S";

    private Context context;
    /**
     * Changed only through setIsBind; bindService returns its own result without storing it here.
     */
    public static boolean isBind=false;
    public IWoyouService iWoyouService;

    /**
     * AIDL回调
     */
    public ICallback callback=new ICallback.Stub() {
        @Override
        public void onRunResult(boolean isSuccess) throws RemoteException {
            SKLogger.d(this,"callback isSuccess:"+isSuccess);
        }

        @Override
        public void onReturnString(String result) throws RemoteException {
            SKLogger.d(this,"callback result:"+result);
        }

        @Override
        public void onRaiseException(int code, String msg) throws RemoteException {
            SKLogger.d(this,"callback code:"+code+", msg:"+msg);
        }
    };

    public static boolean isIsBind() {
        return isBind;
    }

    public static void setIsBind(boolean isBind) {
        SKPrintUtil.isBind = isBind;
    }

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            SKLogger.d(this,"serviceConnection onServiceConnected");
            iWoyouService = IWoyouService.Stub.asInterface(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            SKLogger.d(this,"serviceConnection onServiceDisconnected");
        }
    };

    /**
     * context must not be null, since it is dereferenced for the log line.
     */
    public SKPrintUtil(Context context){
        SKLogger.d(this,"contenxt:"+context.toString());
        this.context=context;
    }

    public boolean bindService(){
        Intent intent = new Intent();
        intent.setPackage(PRINT_SERVICE＿PACKAGE);
        intent.setAction(PRINT_SERVICE＿ACTION);
        
        // The local isBind hides the static field; its value only says whether the bind request
        // was accepted, not that the service is connected yet.
        boolean isBind = context.getApplicationContext().bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                SKLogger.d(this,"serviceConnection onServiceConnected");
                iWoyouService = IWoyouService.Stub.asInterface(iBinder);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                SKLogger.d(this,"serviceConnection onServiceDisconnected");
            }
        }, Context.BIND_AUTO_CREATE);
        
        // A started service keeps running after an unbind until it is stopped.
        context.getApplicationContext().startService(intent);
        SKLogger.d(this,"bindService "+" isBind:"+isBind);
        return isBind;
    }

    public static Bitmap scaleImage(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 设置想要的大小
		int newWidth = (width / 8 + 1) * 6;
		// 计算压缩的比率
		float scaleWidth = ((float) newWidth) / width;
		// 获取想要缩放的matrix
		Matrix matrix = new Matrix();
		// Only the x axis is scaled, by (width / 8 + 1) * 6 over width: a width of 384 gives 49 *
		// 6 = 294, a factor of about 0.766, and the height is unchanged.
		matrix.postScale(scaleWidth, 1);
		// 获取新的bitmap
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

}
