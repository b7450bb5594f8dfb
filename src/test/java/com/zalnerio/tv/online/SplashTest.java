/*
 * Runs the splash screen through its start-up paths: an update check against an info file, a
 * channel-list download, fallbacks to the list bundled in the assets, and dialogs for a missing
 * connection or storage. setUp points Util.updateInfoURL at a host serving stubs/site, marks
 * storage mounted and builds Util on the app. startAndReachMenu waits until Splash starts the
 * menu, then returns the channel list in the app folder, and the tests compare it and the recorded
 * version to what each path should leave. getDbVersion is asserted at 2, 1 or -1 by the different
 * paths.
 */
package com.zalnerio.tv.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubhost.StaticFileHost;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	StaticFileHost host;
	Util util;

	@Before
	public void setUp() throws Exception {
		// The info and channels_new files under stubs/site drive the version checks below.
		host = new StaticFileHost(new File("stubs/site"));
		Util.updateInfoURL = host.url("info");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		util = new Util(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private String startAndReachMenu() throws Exception {
		Splash splash = Robolectric.setupActivity(Splash.class);
		assertEquals(ShowOptionScreen.class.getName(),
				Screens.waitForStart(splash).getComponent().getClassName());
		return new String(Files.readAllBytes(new File(util.getAppFolder(), "channels_new").toPath()));
	}

	/**
	 * The list bundled with the app, read straight from its assets.
	 */
	private String bundledList() throws Exception {
		return new String(RuntimeEnvironment.getApplication().getAssets().open("channels_new").readAllBytes());
	}

	@Test
	public void newerVersionIsDownloadedAndRecorded() throws Exception {
		// The served list is newer, so it is saved unchanged and version 2 is recorded.
		assertEquals(new String(Files.readAllBytes(new File("stubs/site/channels_new").toPath())),
				startAndReachMenu());
		assertEquals(2, util.getDbVersion());
	}

	@Test
	public void sameVersionKeepsTheBundledList() throws Exception {
		// With version 2 already recorded, the test expects the bundled list in place and the
		// recorded version to read 1.
		util.setDbVersion(2);
		assertEquals(bundledList(), startAndReachMenu());
		assertEquals(1, util.getDbVersion());
	}

	@Test
	public void unreachableHostStillReachesTheMenuWithTheBundledList() throws Exception {
		// The host is stopped before start; the menu still opens, with the bundled list and a
		// version of -1.
		host.stop();
		assertEquals(bundledList(), startAndReachMenu());
		assertEquals(-1, util.getDbVersion());
	}

	@Test
	public void downloadBrokenOffKeepsTheListAndItsVersionAndOpensTheMenuOnce() throws Exception {
		// A server of its own: info is served whole, while channels_new sends a header with length
		// 0, which HttpServer sends as chunked, writes part of a list, then throws so the body
		// breaks off.
		HttpServer dropping = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		dropping.createContext("/info", exchange -> {
			byte[] info = Files.readAllBytes(new File("stubs/site/info").toPath());
			exchange.sendResponseHeaders(200, info.length);
			exchange.getResponseBody().write(info);
			exchange.close();
		});
		dropping.createContext("/channels_new", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write("version=2\nAl".getBytes());
			exchange.getResponseBody().flush();
			throw new IOException("connection dropped");
		});
		dropping.start();
		Util.updateInfoURL = "http://127.0.0.1:" + dropping.getAddress().getPort() + "/info";
		try {
			// The partial download doesn't replace the bundled list.
			assertEquals(bundledList(), startAndReachMenu());
		} finally {
			dropping.stop(0);
		}
		CountDownLatch downloadDone = new CountDownLatch(1);
		// AsyncTask's serial executor runs tasks in order, so once this marker task runs, the
		// download task queued before it has ended.
		AsyncTask.SERIAL_EXECUTOR.execute(downloadDone::countDown);
		downloadDone.await();
		shadowOf(Looper.getMainLooper()).idle();
		// No second menu is started once the download has ended.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(-1, util.getDbVersion());
	}

	@Test
	public void noConnectionShowsTheDialog() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline to Splash.
		shadowOf(cm).setActiveNetworkInfo(null);
		Splash splash = Robolectric.setupActivity(Splash.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Nu exista conexiune la internet!", shadowOf(dialog).getMessage().toString());
		// Confirming the dialog closes the splash screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idleUntil(splash::isFinishing);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void noStorageShowsTheSdCardDialog() {
		// Without mounted storage Splash shows a dialog about the sd card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Robolectric.setupActivity(Splash.class);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.contains("sd card"));
	}

	@Test
	public void autoWifiSettingSwitchesWifiOn() throws Exception {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi starts off; with the auto setting on, it is on by the time the menu has been
		// started.
		wifi.setWifiEnabled(false);
		util.setAutoWifiOn(true);
		startAndReachMenu();
		assertTrue(wifi.isWifiEnabled());
	}
}
