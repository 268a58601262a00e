/*
 * Runs one location request at a time through a single LocationClient and reports each outcome to
 * GlobalData. requestLocation builds, configures and registers the client on first use, then
 * either starts it or asks a running client again. The listener stops the client on every fix and
 * maps the fix type to success or failure. Without an application context, a failure is reported
 * at once with an empty description.
 */
package com.sk.util;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cynodex.data.GlobalData;

/**
 * One-shot positioning through the Baidu location SDK for engine requests (device call 7000). The
 * result, with REQUEST_POSITION_SUCC or a failure code, goes to GlobalData.setCurrentPositon.
 */
public class LocationToolBaidu {

	public static final int REQUEST_POSITION_SUCC = 1;
	private static final int REQUEST_POSITION_FAIL = 0;

	private static LocationToolBaidu instance;

	private LocationClient client;

	private final BDAbstractLocationListener listener = new BDAbstractLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stopping here makes each request one-shot; the next requestLocation finds the client
			// stopped and starts it again.
			if (client != null) {
				client.stop();
			}
			int type = location.getLocType();
			// GPS, network and offline fixes count as success; any other type, error codes
			// included, is reported as failure.
			boolean success = type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
					|| type == BDLocation.TypeOffLineLocation;
			SKLogger.i(LocationToolBaidu.class, "onReceiveLocation type:" + type + ", success:" + success);
			GlobalData.getInstance().setCurrentPositon(location, success ? REQUEST_POSITION_SUCC : REQUEST_POSITION_FAIL);
		}
	};

	private LocationToolBaidu() {
	}

	public static synchronized LocationToolBaidu getInstance() {
		if (instance == null) {
			instance = new LocationToolBaidu();
		}
		return instance;
	}

	/** Starts one position request with address and description, in Baidu coordinates (bd09ll). */
	public void requestLocation() {
		Context context = GlobalData.getInstance().getAppContext();
		if (context == null) {
			SKLogger.e(this, "requestLocation: no application context");
			// A blank location with an error type still gives GlobalData a result, so nothing
			// waits for a fix that will not come.
			BDLocation location = new BDLocation();
			location.setLocType(BDLocation.TypeCriteriaException);
			location.setLocationDescribe("");
			GlobalData.getInstance().setCurrentPositon(location, REQUEST_POSITION_FAIL);
			return;
		}
		if (client == null) {
			client = new LocationClient(context.getApplicationContext());
			LocationClientOption option = new LocationClientOption();
			option.setCoorType("bd09ll");
			option.setIsNeedAddress(true);
			option.setIsNeedLocationDescribe(true);
			client.setLocOption(option);
			client.registerLocationListener(listener);
		}
		// A running client only needs a new request; a stopped one, as after each fix, is started
		// again.
		if (client.isStarted()) {
			client.requestLocation();
		} else {
			client.start();
		}
	}
}
