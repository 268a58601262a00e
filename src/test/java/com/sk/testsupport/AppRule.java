package com.sk.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.cynodex.data.GlobalData;
import com.sk.manager.ShareManager;

import engine.Engine;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the server stand-in on free loopback ports, points the login settings at it and resets
 * the engine stand-in and GlobalData around each test.
 */
public class AppRule extends ExternalResource {

	public StubServer server;

	@Override
	protected void before() throws Throwable {
		server = new StubServer(new File("stubs/server/users.json"), 0, 0).start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION);
		pointAt(app, 8, "127.0.0.1", server.tcpPort());
	}

	@Override
	protected void after() {
		Engine.reset();
		GlobalData.DestroyInstance();
		try {
			server.stop();
		} catch (Exception e) {
			// already stopped
		}
	}

	public static void pointAt(Context context, int domain, String address, int port) {
		ShareManager.setServerInfo(context, domain, address, String.valueOf(port), true, false);
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("condition not reached in 10 s");
	}
}
