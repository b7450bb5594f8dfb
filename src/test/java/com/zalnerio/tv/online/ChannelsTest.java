/*
 * Drives the channel list screen, opened from the main menu, against a channel list written to the
 * app folder in setUp and a local file host that serves one logo. Rows are read by asking the
 * list's adapter for a fresh view at a position, so each check sees what the adapter builds for
 * that channel. The setUp list has three channels in a fixed order: one with a guide address and a
 * served logo, one whose name carries the adult tag, and one with two stream addresses. The tests
 * lean on that order. Util is used to read and change the favourites and adult setting that the
 * screen reads.
 */
package com.zalnerio.tv.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubhost.StaticFileHost;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
	/**
	 * A fresh folder per test is the host's site, so the copied logo is gone once the test ends.
	 */
	@Rule
	public TemporaryFolder site = new TemporaryFolder();
	StaticFileHost host;
	Util util;

	@Before
	public void setUp() throws Exception {
		util = new Util(RuntimeEnvironment.getApplication());
		// The favourite-on icon is copied in as alpha.png so the host has a real image to serve,
		// and the logo test checks a pixel of it after decoding.
		Files.copy(Paths.get("src/main/res/drawable/favorite_on_icon.png"), site.getRoot().toPath().resolve("alpha.png"));
		host = new StaticFileHost(site.getRoot());
		// Each line is name, guide address, logo address and stream addresses; the first line is a
		// version header and not a channel, as the counts of two and three in the first test show.
		// Only Alpha has a guide address and only its logo points at the host.
		Screens.writeChannelList("version=3\n"
				+ "Alpha,http://guide.example/alpha/DATA_PROGRAMULUI," + host.url("alpha.png") + ",http://stream.example/alpha\n"
				+ "[XXX] Night,,http://logos.example/night.png,http://stream.example/night\n"
				+ "Beta,,http://logos.example/beta.png,http://stream.example/beta-1; http://stream.example/beta-2\n");
	}

	@After
	public void tearDown() {
		// The host runs its own server thread; stopping it here frees its port even when a test
		// fails.
		host.stop();
	}

	/**
	 * Each call sets up a new menu and a new channel screen, so a setting changed since the last
	 * call is read again.
	 */
	private ListView channels(int menuEntry) throws Exception {
		ShowChannels screen = Screens.fromMenu(menuEntry);
		return (ListView) screen.findViewById(R.id.channeList);
	}

	/**
	 * Passing null as the recycled view makes the adapter inflate a new row on every call, so
	 * clicks act on that fresh row.
	 */
	private View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private String name(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.channelName)).getText().toString();
	}

	@Test
	public void listsChannelsWithGuideButtonsAndTheAdultFilter() throws Exception {
		// With the adult setting off, the tagged channel is dropped, leaving Alpha at 0 and Beta
		// at 1; only Alpha, which has a guide address, shows the guide button.
		ListView list = channels(R.id.showChannelsLayout);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Alpha", name(list, 0));
		assertEquals("Beta", name(list, 1));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.showChannelGuideBtn).getVisibility());
		assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.showChannelGuideBtn).getVisibility());

		// The setting is read when the screen is built, so the list is reopened; the tagged
		// channel then sits at position 1, in file order between Alpha and Beta.
		util.set18Plus(true);
		list = channels(R.id.showChannelsLayout);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("[XXX] Night", name(list, 1));
	}

	@Test
	public void playsTheOnlyAddressOrTheChosenOne() throws Exception {
		ListView list = channels(R.id.showChannelsLayout);
		row(list, 0).findViewById(R.id.playChannelBtn).performClick();
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("http://stream.example/alpha", play.getDataString());

		// Beta's two addresses are split at the semicolon, and the space after it doesn't reach
		// the intent; item 1 of the chooser plays the second address.
		row(list, 1).findViewById(R.id.playChannelBtn).performClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Make your selection", shadowOf(chooser).getTitle().toString());
		shadowOf(chooser).clickOnItem(1);
		assertEquals("http://stream.example/beta-2",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
	}

	@Test
	public void playWithNoPlayerSaysSo() throws Exception {
		ListView list = channels(R.id.showChannelsLayout);
		// With checkActivities on, the shadow application rejects intents that no activity
		// resolves, so starting the player fails and the screen shows its message.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		row(list, 0).findViewById(R.id.playChannelBtn).performClick();
		assertEquals("Can not play!", Screens.lastMessage());
	}

	@Test
	public void starTogglesTheFavouriteAndOnlyFavouritesAreListed() throws Exception {
		ListView list = channels(R.id.showChannelsLayout);
		ImageView star = (ImageView) row(list, 1).findViewById(R.id.channelFavIcon);
		star.performClick();
		assertTrue(util.isFav("Beta"));
		// The star swaps its drawable at once, without the list being rebuilt.
		assertEquals(R.drawable.favorite_on_icon, shadowOf(star.getDrawable()).getCreatedFromResId());

		// The favourites view is the same screen class opened from the favourites entry, and it
		// lists only Beta.
		list = channels(R.id.showFavoritesLayout);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Beta", name(list, 0));

		// The star still belongs to the row built before the favourites screen opened; a second
		// click removes Beta again.
		star.performClick();
		assertFalse(util.isFav("Beta"));
		assertEquals(R.drawable.favorite_off_icon, shadowOf(star.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void starLeavesAFavouriteWhoseNameEndsTheSame() throws Exception {
		// Favourites are matched by whole name: a stored "Super Beta" doesn't light Beta's star,
		// and adding Beta leaves it stored.
		util.updateFavorites("Super Beta");
		ImageView star = (ImageView) row(channels(R.id.showChannelsLayout), 1).findViewById(R.id.channelFavIcon);
		assertEquals(R.drawable.favorite_off_icon, shadowOf(star.getDrawable()).getCreatedFromResId());
		star.performClick();
		assertTrue(util.isFav("Beta"));
		assertTrue(util.isFav("Super Beta"));
	}

	@Test
	public void logoServedByTheHostAppearsInItsRow() throws Exception {
		ListView list = channels(R.id.showChannelsLayout);
		final ImageView logo = (ImageView) row(list, 0).findViewById(R.id.channelIcon);
		final ImageView missing = (ImageView) row(list, 1).findViewById(R.id.channelIcon);
		final Drawable placeholder = logo.getDrawable();
		// The logo is fetched on a thread pool and set through the main looper, so the test idles
		// until the drawable differs from the placeholder set first.
		Screens.idleUntil(() -> logo.getDrawable() != placeholder);
		assertEquals(0xFFFFC107, ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(24, 24));
		// Beta's logo address isn't served by the host, so its row keeps the placeholder.
		assertEquals(R.drawable.television_256, shadowOf(missing.getDrawable()).getCreatedFromResId());
	}
}
