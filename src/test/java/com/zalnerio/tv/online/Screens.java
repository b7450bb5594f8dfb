package com.zalnerio.tv.online;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Follows the app from one screen to the next, as a user would see it. */
class Screens {

	/** Waits for the network threads, then returns the next screen that the activity started. */
	static Intent waitForStart(Activity from) throws InterruptedException {
		// 400 rounds of 25 ms is about ten seconds. Returns null when nothing was started, which
		// StartApp prints as "nothing".
		for (int i = 0; i < 400; i++) {
			// Idles first so that results the background threads posted to the main looper run
			// before the check.
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(25);
		}
		return null;
	}

	/** Runs the main looper until the condition holds or ten seconds pass. */
	static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Returns at once if the condition already holds. It never fails by itself; the caller's
		// assertion does.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Opens the main menu, taps one of its entries and opens the screen that it starts. */
	static <T extends Activity> T fromMenu(int entry) throws ClassNotFoundException {
		Activity menu = Robolectric.setupActivity(ShowOptionScreen.class);
		// Drops what the menu started on its own, such as the help screen when no SopCast app is
		// present, so the entry's intent comes next.
		shadowOf(menu).clearNextStartedActivities();
		menu.findViewById(entry).performClick();
		return open(shadowOf(menu).getNextStartedActivity());
	}

	/** The text of the last message shown by Util.showMessage. */
	static String lastMessage() {
		// Messages are toasts with a custom view, so their text lives in toastMesssage, not in the
		// toast's own text.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastMesssage))
				.getText().toString();
	}

	/** Plays a device with storage whose app folder holds these channel-list lines. */
	static void writeChannelList(String lines) throws IOException {
		// Storage is marked mounted before Util looks up the app folder, since the app needs
		// mounted storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Util util = new Util(RuntimeEnvironment.getApplication());
		Files.write(new File(util.getAppFolder(), "channels_new").toPath(), lines.getBytes("UTF-8"));
	}

	/** Plays a device with an app for sop:// links. */
	static void installSopcastPlayer() {
		ResolveInfo player = new ResolveInfo();
		player.activityInfo = new ActivityInfo();
		player.activityInfo.packageName = "org.sopcast.android";
		player.activityInfo.name = "Player";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW).setData(Uri.parse("sop://broker.sopcast.com:3912/74631")), player);
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		// Builds whichever screen the intent names, taken from its component's class name.
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
