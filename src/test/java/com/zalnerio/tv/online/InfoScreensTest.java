/*
 * Checks the three info screens reached from the main menu: help, which reports whether two player
 * apps are installed and offers installs; improve, with a linked disclaimer and a donate button;
 * and news, which fetches a feed over HTTP. Installed apps are set up through Robolectric's shadow
 * package manager, and the news feed address is a static Util field pointed at a local host. click
 * taps a view and returns the intent that the screen started, which the tests compare with Util's
 * link fields.
 */
package com.zalnerio.tv.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubhost.StaticFileHost;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
	@Rule
	public TemporaryFolder site = new TemporaryFolder();

	private String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private Intent click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void helpWithNothingInstalledOffersBothInstalls() throws Exception {
		// With nothing installed both install buttons stay enabled: one opens a market search for
		// the player's package, the other opens Util.sopcastLink.
		Activity help = Screens.fromMenu(R.id.showHelpLayout);
		assertTrue(help.findViewById(R.id.installMxPlayer).isEnabled());
		assertEquals("market://search?q=pname:com.mxtech.videoplayer.ad",
				click(help, R.id.installMxPlayer).getDataString());
		assertTrue(help.findViewById(R.id.installSopcast).isEnabled());
		assertEquals(Util.sopcastLink, click(help, R.id.installSopcast).getDataString());
		// The help screen finishes once an install button has been tapped.
		assertTrue(help.isFinishing());
	}

	@Test
	public void helpReadsInstalledPlayersAsInstalled() throws Exception {
		Screens.installSopcastPlayer();
		PackageInfo mxPlayer = new PackageInfo();
		mxPlayer.packageName = "com.mxtech.videoplayer.ad";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(mxPlayer);
		Activity help = Screens.fromMenu(R.id.showHelpLayout);
		assertEquals("SopCast is installed!", text(help, R.id.sopCastStatusText));
		assertEquals("MXPlayer is installed", text(help, R.id.mXPlayerStatusText));
		// Once a player is found, its button is disabled and relabelled "Installed".
		for (int id : new int[] { R.id.installSopcast, R.id.installMxPlayer }) {
			assertFalse(help.findViewById(id).isEnabled());
			assertEquals("Installed", ((Button) help.findViewById(id)).getText().toString());
		}
	}

	@Test
	public void improveShowsTheDisclaimerWithItsLinkAndDonateOpensTheDonateLink() throws Exception {
		Activity improve = Screens.fromMenu(R.id.showImproveLayout);
		Spanned disclaimer = (Spanned) ((TextView) improve.findViewById(R.id.improveDisclamer)).getText();
		assertTrue(disclaimer.toString().contains("100%"));
		// At least one URL span must survive in the disclaimer text, so its link can be tapped.
		assertTrue(disclaimer.getSpans(0, disclaimer.length(), URLSpan.class).length > 0);
		assertEquals(Util.donateLink, click(improve, R.id.donateButton).getDataString());
	}

	@Test
	public void newsShowsTheFeedOrSaysItCannotAndTheBlogButtonOpensTheBlog() throws Exception {
		Files.write(new File(site.getRoot(), "news").toPath(), "New channels added.".getBytes());
		StaticFileHost host = new StaticFileHost(site.getRoot());
		// The screen reads this static field when it loads, so it is set before the menu opens the
		// news screen.
		Util.newsFeed = host.url("news");
		final Activity news = Screens.fromMenu(R.id.showNewsLayout);
		// The text starts with "Loading" until the fetch returns, so the wait ends on any other
		// text.
		Screens.idleUntil(() -> !text(news, R.id.newContent).startsWith("Loading"));
		assertEquals("New channels added.", text(news, R.id.newContent));
		assertEquals(Util.appBlogLink, click(news, R.id.openAppBlogBtn).getDataString());

		// With the host stopped, the fetch fails and the screen shows its fallback text.
		host.stop();
		final Activity offline = Screens.fromMenu(R.id.showNewsLayout);
		Screens.idleUntil(() -> !text(offline, R.id.newContent).startsWith("Loading"));
		assertEquals("can not read news", text(offline, R.id.newContent));
	}
}
