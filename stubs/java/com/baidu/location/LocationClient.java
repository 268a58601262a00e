// Stand-in for the Baidu location SDK (not served by any registry): answers each request, on the main thread, with the position set in the system properties bdlocation.latitude, bdlocation.longitude and bdlocation.address (no position set gives TypeCriteriaException).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDAbstractLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		deliver();
	}

	public void stop() {
		started = false;
	}

	/** 0 when a result will follow, 1 when the client is not started. */
	public int requestLocation() {
		// Only 0 and 1 come back here; the Baidu SDK also returns 2 when no listener is registered
		// and 6 when requests come too close together.
		if (!started) {
			return 1;
		}
		deliver();
		return 0;
	}

	private void deliver() {
		final BDLocation location = locate();
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (BDAbstractLocationListener listener : new ArrayList<BDAbstractLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	private BDLocation locate() {
		BDLocation location = new BDLocation();
		try {
			location.setLatitude(Double.parseDouble(System.getProperty("bdlocation.latitude")));
			location.setLongitude(Double.parseDouble(System.getProperty("bdlocation.longitude")));
		} catch (RuntimeException e) {
			location.setLocType(BDLocation.TypeCriteriaException);
			location.setLocTypeDescription("no position is set");
			location.setLocationDescribe("");
			return location;
		}
		String address = System.getProperty("bdlocation.address", "");
		location.setLocType(BDLocation.TypeNetWorkLocation);
		location.setLocTypeDescription("NetWork location successful!");
		if (option.isNeedAddress) {
			location.setAddrStr(address);
		}
		if (option.isNeedLocationDescribe) {
			location.setLocationDescribe(address);
		}
		return location;
	}
}
