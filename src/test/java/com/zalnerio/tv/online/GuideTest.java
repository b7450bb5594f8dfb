/*
 * Opens a channel's guide from its row on the channel list and checks how a guide page, served
 * from a temporary folder, becomes rows, colours, a selection and calendar events. setUp writes a
 * one-channel list whose guide address ends in the literal DATA_PROGRAMULUI, while the page is
 * stored under today's date; the tests rely on the screen putting that date in place of the
 * literal. openGuide writes the page first, then clicks the guide button, opens the started screen
 * and waits for its loading dialog to close. PAGE holds three shows, the middle one marked as on
 * air and the last with no link and no description.
 */
package com.zalnerio.tv.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubhost.StaticFileHost;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {
	/**
	 * Each show in the page follows this image tag, so it appears once per show.
	 */
	static final String BELL = "<img src=\"http://www.program24.ro/img/reminder/bell_index.gif\">";
	/**
	 * The leading table and the closing "boxes tv right" block frame the shows; the two page tests
	 * at the end show that a page without the table gets no list and no message, and one with it
	 * but no shows gets the no-program message.
	 */
	static final String PAGE = "<table><tr><td>3</td></tr></table>"
			+ BELL + "<span class=\"textcolor18\">06:00</span><div class=\"section\"><a href=\"/s/1\" target=\"_blank\" class=\"link\">Morning News</a></div><span class=\"textcolor12\">The news of the morning</span>"
			+ BELL + "<b>Acum la TV</b><span class=\"textcolor18\">09:30</span><div class=\"section\"><a href=\"/s/2\" target=\"_blank\" class=\"link\">Cooking</a></div><span class=\"textcolor12\">Soups</span>"
			+ BELL + "<span class=\"textcolor18\">21:15</span><div class=\"section\"><span>Late Movie</span></div>"
			+ "<div class=\"boxes tv right\">other channels</div>";

	@Rule
	public TemporaryFolder site = new TemporaryFolder();
	StaticFileHost host;
	File todaysPage;

	@Before
	public void setUp() throws Exception {
		host = new StaticFileHost(site.getRoot());
		// The file name is today's date in dd.MM.yyyy, computed once per test.
		todaysPage = new File(site.newFolder("guide"), new SimpleDateFormat("dd.MM.yyyy").format(new java.util.Date()));
		Screens.writeChannelList("Alpha," + host.url("guide/DATA_PROGRAMULUI")
				+ ",http://logos.example/alpha.png,http://stream.example/alpha\n");
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** Opens the guide from the first row's guide button, and waits for the page to load. */
	private ListView openGuide(String page) throws Exception {
		Files.write(todaysPage.toPath(), page.getBytes("UTF-8"));
		ListView channels = (ListView) Screens.fromMenu(R.id.showChannelsLayout).findViewById(R.id.channeList);
		channels.getAdapter().getView(0, null, channels).findViewById(R.id.showChannelGuideBtn).performClick();
		ShowChannelGuide guide = Screens.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("Alpha", ((TextView) guide.findViewById(R.id.channelName)).getText().toString());
		// Right after the guide opens, its loading dialog is the latest dialog, and its dismissal
		// marks the end of the page load.
		final ShadowDialog loading = shadowOf(ShadowDialog.getLatestDialog());
		Screens.idleUntil(() -> loading.hasBeenDismissed());
		return (ListView) guide.findViewById(R.id.channelContent);
	}

	private TextView field(View row, int id) {
		return (TextView) row.findViewById(id);
	}

	/**
	 * Gives today's epoch milliseconds at the given hour and minute with seconds and milliseconds
	 * zeroed, the form the event's begin and end times are compared in.
	 */
	private long today(int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	@Test
	public void listsTodaysShowsWithTheOnAirOneGreenAndSelected() throws Exception {
		// The show after the "Acum la TV" marker, Cooking at 09:30, is the one drawn green and
		// selected; the others are yellow. Late Movie has no description, so that field is GONE.
		ListView list = openGuide(PAGE);
		assertEquals(3, list.getAdapter().getCount());
		String[][] shows = { { "06:00", "Morning News", "The news of the morning" },
				{ "09:30", "Cooking", "Soups" }, { "21:15", "Late Movie", "" } };
		for (int i = 0; i < 3; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(shows[i][0], field(row, R.id.oraDifuzare).getText().toString());
			assertEquals(shows[i][1], field(row, R.id.numeEmisiune).getText().toString());
			assertEquals(shows[i][2], field(row, R.id.descrEm).getText().toString());
			assertEquals(i == 1 ? Color.GREEN : Color.YELLOW, field(row, R.id.numeEmisiune).getCurrentTextColor());
			assertEquals(i == 2 ? View.GONE : View.VISIBLE, field(row, R.id.descrEm).getVisibility());
		}
		assertEquals(1, list.getSelectedItemPosition());
	}

	@Test
	public void tappingAShowOffersACalendarEventEndingAtTheNextShow() throws Exception {
		ListView list = openGuide(PAGE);
		// Tapping a show asks first in a dialog; its positive button starts an edit intent, and
		// the looper is idled so the start is recorded.
		for (int item = 1; item < 3; item++) {
			list.performItemClick(null, item, item);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Intent event = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_EDIT, event.getAction());
			assertEquals(item == 1 ? "Cooking" : "Late Movie", event.getStringExtra("title"));
			assertEquals(item == 1 ? today(9, 30) : today(21, 15), event.getLongExtra("beginTime", 0));
			// Cooking ends when the next show starts, at 21:15. Late Movie is last and has no next
			// show, so the end time is absent and reads as the default 0.
			assertEquals(item == 1 ? today(21, 15) : 0, event.getLongExtra("endTime", 0));
		}
	}

	@Test
	public void pageThatCannotBeParsedLeavesTheListEmpty() throws Exception {
		// Without the table the screen sets no adapter at all and no message is checked.
		assertNull(openGuide("<html>no guide today</html>").getAdapter());
	}

	@Test
	public void pageWithoutShowsSaysThereIsNoProgram() throws Exception {
		// This message is a plain toast, read through ShadowToast rather than Screens.lastMessage.
		assertNull(openGuide("<table><tr><td>3</td></tr></table>no shows today").getAdapter());
		assertEquals("No channel program available...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void watchButtonPlaysTheSingleAddress() throws Exception {
		ListView list = openGuide(PAGE);
		// With a single address the watch button plays it at once, with no chooser and no title
		// extra.
		list.getRootView().findViewById(R.id.watchOnlineBtn).performClick();
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("http://stream.example/alpha", play.getDataString());
		assertFalse(play.hasExtra("title"));
	}
}
