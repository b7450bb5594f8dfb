package com.zalnerio.tv.online;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import stubhost.StaticFileHost;

/**
 * The start: launches Splash as a device with storage and a connection would, against the stub
 * host serving stubs/site, and prints each screen the app reaches. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * A test only so the Robolectric runner sets up Android; it asserts nothing.
	 */
	@Test
	public void start() throws Exception {
		StaticFileHost host = new StaticFileHost(new File("stubs/site"));
		Util.updateInfoURL = host.url("info");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		Activity screen = Robolectric.setupActivity(Splash.class);
		System.out.println("Screen: Splash");
		Intent next = Screens.waitForStart(screen);
		// The short name is relative to the package, e.g. ".ShowOptionScreen"; substring(1) drops
		// the dot.
		System.out.println("Screen: " + next.getComponent().getShortClassName().substring(1));
		screen = Screens.open(next);
		next = Screens.waitForStart(screen);
		System.out.println("The menu sends the user to: "
				+ (next == null ? "nothing" : next.getComponent().getShortClassName().substring(1)));
		host.stop();
	}
}
