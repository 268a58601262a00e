// Stand-in for the Huawei HMS SDK (not served by any registry): connects locally, no network; the outcome is delivered on the main looper.
package com.huawei.hms.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class HuaweiApiClient {
	public interface ConnectionCallbacks {
		void onConnected();

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final Context context;
		private final List<Api> apis = new ArrayList<Api>();
		private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context) {
			this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}

		public Builder addApi(Api api) {
			apis.add(api);
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
			callbacks.add(callback);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListeners.add(listener);
			return this;
		}

		public HuaweiApiClient build() {
			return new HuaweiApiClient(this);
		}
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Context context;
	private final List<Api> apis;
	private final List<ConnectionCallbacks> callbacks;
	private final List<OnConnectionFailedListener> failedListeners;
	private volatile boolean connected;

	private HuaweiApiClient(Builder builder) {
		context = builder.context;
		apis = new ArrayList<Api>(builder.apis);
		callbacks = new ArrayList<ConnectionCallbacks>(builder.callbacks);
		failedListeners = new ArrayList<OnConnectionFailedListener>(builder.failedListeners);
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Here the connection succeeds whenever an API was added, and onConnectionSuspended is never
	 * called, unlike the real client, which binds to the HMS Core service and can fail when that
	 * service is missing or lose the connection later.
	 */
	public void connect() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (connected) {
					return;
				}
				if (apis.isEmpty()) {
					ConnectionResult result = new ConnectionResult(ConnectionResult.API_UNAVAILABLE);
					for (OnConnectionFailedListener listener : failedListeners) {
						listener.onConnectionFailed(result);
					}
					return;
				}
				connected = true;
				for (ConnectionCallbacks callback : callbacks) {
					callback.onConnected();
				}
			}
		});
	}

	public void disconnect() {
		handler.removeCallbacksAndMessages(null);
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}
