package com.dongman.camera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Before;

import server.AppServer;

/** Starts the server stand-in (stubs/server) and points the app's settings at it. */
public abstract class WithServer {

	@Before
	public void serve() throws IOException {
		String url = AppServer.start();
		System.setProperty("app.server", url);
		System.setProperty("weixin.api", url);
	}

	/** Runs the main looper until the app's background work has done what the test waits for. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for(int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}
}
