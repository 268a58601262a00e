/*
 * Passes screen-on and screen-off broadcasts to the SKUHFInterface given through setUhfInterface,
 * calling its powerOn or powerOff, and logs each event.
 */
package com.sk.customize.uhfsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ScreenStateReceiver extends BroadcastReceiver {
    private SKUHFInterface uhfInterface;

    /**
     * Before setUhfInterface is called, the events are only logged; any other action is ignored.
     */
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
            if(uhfInterface!=null){
                uhfInterface.powerOn();
            }
            Log.i("ScreenStateReceiver","screen on");
        }
        else if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
            if(uhfInterface!=null){
                uhfInterface.powerOff();
            }
            Log.i("ScreenStateReceiver","screen off");
        }

    }

    public SKUHFInterface getUhfInterface() {
        return uhfInterface;
    }

    public void setUhfInterface(SKUHFInterface uhfInterface) {
        this.uhfInterface = uhfInterface;
    }
}
