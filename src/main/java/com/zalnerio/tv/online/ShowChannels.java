/*
 * Lists the TV channels read from a comma-separated file in the app folder, either all of them or
 * only favourites, depending on the FAV_CHANNELS extra. updateChannelList parses each line into a
 * TvChannelItem, filters it, and binds the list to a TVChannelAdapter.
 */
package com.zalnerio.tv.online;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

public class ShowChannels extends Activity {
	ListView channelListView;
	ArrayList<TvChannelItem> channelList;
	Util util;
	boolean showFav;
	ImageView activityIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_channels_layout);

		util = new Util(this);

		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest());

		if (!Util.showAds) {
			adView.setVisibility(View.GONE);
		}
		
		activityIcon = (ImageView) findViewById(R.id.showChannelsIcon);

		showFav = getIntent().getBooleanExtra("FAV_CHANNELS", false);
		
		if(showFav)
		{
			activityIcon.setImageResource(R.drawable.favorite_on_icon);
		}

		channelListView = (ListView) findViewById(R.id.channeList);
		channelList = new ArrayList<TvChannelItem>();

		updateChannelList();

	}

	private void updateChannelList() {
		// If the file does not exist, no adapter is set and the list stays blank.
		String db = util.getAppFolder() + "/" + util.channelsDB;

		File f = new File(db);
		if (f.exists()) {
			try {
				BufferedReader input = new BufferedReader(new FileReader(db));

				try {
					String line;
					while ((line = input.readLine()) != null) {
						try {
							String name = line.split(",")[0];
							// Column 0 is the name, and TvChannelItem receives columns 2, 3 and 1
							// in that order. Lines with fewer than four columns throw and are
							// skipped by the inner catch.
							TvChannelItem item = new TvChannelItem(name,
									line.split(",")[2], line.split(",")[3],
									line.split(",")[1]);

							if (showFav) {
								if (util.isFav(name))
								{
									// In both modes, names starting with "[XXX]" are added only
									// when util.get18Plus() returns true.
									if (!name.startsWith("[XXX]")) {
										channelList.add(item);
									} else {
										if (util.get18Plus()) {
											channelList.add(item);
										}
									}
								}
							} else {
								if (!name.startsWith("[XXX]")) {
									channelList.add(item);
								} else {
									if (util.get18Plus()) {
										channelList.add(item);
									}
								}
							}
						} catch (Exception e) {}
					}
				} finally {
					input.close();
					// Set in finally, so the rows parsed before a read error are still shown, as
					// long as close succeeds.
					TVChannelAdapter adapter = new TVChannelAdapter(this,
							channelList);
					channelListView.setAdapter(adapter);
				}
			} catch (Exception e) {}
		}
	}
}
