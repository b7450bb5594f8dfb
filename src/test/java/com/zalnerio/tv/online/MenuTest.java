package com.zalnerio.tv.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	Util util;

	@Before
	public void setUp() {
		util = new Util(RuntimeEnvironment.getApplication());
	}

	private Intent tap(Activity menu, int entry) {
		menu.findViewById(entry).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void entriesOpenTheirScreens() {
		Screens.installSopcastPlayer();
		util.updateFavorites("Alpha");
		Activity menu = Robolectric.setupActivity(ShowOptionScreen.class);
		assertNull(shadowOf(menu).getNextStartedActivity());

		assertEquals(ShowChannels.class.getName(), tap(menu, R.id.showChannelsLayout).getComponent().getClassName());
		assertEquals(ShowInstructions.class.getName(), tap(menu, R.id.showHelpLayout).getComponent().getClassName());
		assertEquals(ShowImprove.class.getName(), tap(menu, R.id.showImproveLayout).getComponent().getClassName());
		assertEquals(ShowNews.class.getName(), tap(menu, R.id.showNewsLayout).getComponent().getClassName());
		Intent favourites = tap(menu, R.id.showFavoritesLayout);
		assertEquals(ShowChannels.class.getName(), favourites.getComponent().getClassName());
		// Favourites use the channel screen, told by the FAV_CHANNELS extra to list favourites
		// only.
		assertTrue(favourites.getBooleanExtra("FAV_CHANNELS", false));
		// Settings opens a dialog in place of a screen, so nothing is started.
		assertNull(tap(menu, R.id.showSettingsLayout));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void withoutASopcastAppTheHelpOpensAndFavouritesSayThereAreNone() {
		Activity menu = Robolectric.setupActivity(ShowOptionScreen.class);
		assertEquals(ShowInstructions.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertNull(tap(menu, R.id.showFavoritesLayout));
		assertEquals("No favorites channels!", Screens.lastMessage());
	}

	@Test
	public void settingsStoreTheCheckBoxesClearFavouritesAndClose() {
		// A favourite is stored first so the clear button has something to remove.
		util.updateFavorites("Alpha");
		Activity menu = Robolectric.setupActivity(ShowOptionScreen.class);
		menu.findViewById(R.id.showSettingsLayout).performClick();
		Dialog settings = ShadowDialog.getLatestDialog();
		settings.findViewById(R.id.showXXX).performClick();
		settings.findViewById(R.id.autoStartWifi).performClick();
		// Each box writes its setting as soon as it is clicked, before the save button.
		assertTrue(util.get18Plus());
		assertTrue(util.getAutoWifiOn());
		settings.findViewById(R.id.saveSettingsBtn).performClick();
		assertFalse(settings.isShowing());

		menu.findViewById(R.id.showSettingsLayout).performClick();
		settings = ShadowDialog.getLatestDialog();
		// The reopened dialog shows the stored adult setting checked, so one more click turns it
		// off.
		settings.findViewById(R.id.showXXX).performClick();
		assertFalse(util.get18Plus());
		settings.findViewById(R.id.clearFavChannelsBtn).performClick();
		assertFalse(util.haveFavorites());
		assertEquals("Favorite list is now empty", Screens.lastMessage());
		// Clearing the favourites also closes the dialog.
		assertFalse(settings.isShowing());
	}
}
