package com.zalnerio.tv.online;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.List;

public class ShowOptionScreen extends Activity {

	LinearLayout showTvChannels, showFavChannels, showImprove, showHelp,
			showNews, showSetting;
	ImageView activityLogo;
	Animation anim;
	Util util;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_options_layout);
		util = new Util(this);

		AdView adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest());

		// The ad request is made either way; the flag only decides visibility, and GONE also
		// removes the view from the layout.
		if (!Util.showAds) {
			adView.setVisibility(View.GONE);
		}

		activityLogo = (ImageView) findViewById(R.id.activityIcon);
		anim = AnimationUtils.loadAnimation(this, R.anim.bounce);
		activityLogo.startAnimation(anim);

		showTvChannels = (LinearLayout) findViewById(R.id.showChannelsLayout);
		showTvChannels.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ShowOptionScreen.this,
						ShowChannels.class));
			}
		});

		showHelp = (LinearLayout) findViewById(R.id.showHelpLayout);
		showHelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ShowOptionScreen.this,
						ShowInstructions.class));
			}
		});

		showFavChannels = (LinearLayout) findViewById(R.id.showFavoritesLayout);
		showFavChannels.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without favorites the channel list is not opened at all; the boolean
				// FAV_CHANNELS extra is the only difference from the plain channel list started
				// above.
				if (util.haveFavorites()) {
					Intent i = new Intent(ShowOptionScreen.this,
							ShowChannels.class);
					i.putExtra("FAV_CHANNELS", true);
					startActivity(i);
				} else
					util.showMessage("No favorites channels!");
			}
		});

		showImprove = (LinearLayout) findViewById(R.id.showImproveLayout);
		showImprove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ShowOptionScreen.this,
						ShowImprove.class));
			}
		});

		showSetting = (LinearLayout) findViewById(R.id.showSettingsLayout);
		showSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSettings();
			}
		});

		showNews = (LinearLayout) findViewById(R.id.showNewsLayout);
		showNews.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ShowOptionScreen.this, ShowNews.class));
			}
		});

		// Runs after all views are wired, so an instructions screen started here opens above the
		// finished menu.
		checkSopcast();
	}

	/**
	 * True when at least one activity accepting the default category matches the intent; an empty
	 * list means startActivity would find no target.
	 */
	private boolean isCallable(Intent intent) {
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(
				intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	// shows the instructions when no app can handle sop:// links
	private void checkSopcast() {
		// The address is only resolved against installed apps here and is never opened.
		Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
				.parse("sop://broker.sopcast.com:3912/74631"));
		if (!isCallable(intent)) {
			startActivity(new Intent(ShowOptionScreen.this,
					ShowInstructions.class));
		}

	}

	/**
	 * Builds the settings dialog from a freshly inflated layout. Each checkbox starts from the
	 * value in Util and writes its new state back as soon as it changes. The save button therefore
	 * only closes the dialog, and closing it any other way keeps the changes too.
	 */
	private void showSettings() {
		final Dialog customDialog = new Dialog(this);
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.settings_layout, null);

		Button clearFavList = (Button) view
				.findViewById(R.id.clearFavChannelsBtn);
		clearFavList.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Clears the stored favorites at once, with no confirmation, then reports it and
				// closes the dialog.
				util.clearFavChannels();
				util.showMessage("Favorite list is now empty");
				customDialog.dismiss();
			}
		});

		final CheckBox show18Plus = (CheckBox) view.findViewById(R.id.showXXX);
		show18Plus.setChecked(util.get18Plus());
		show18Plus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				util.set18Plus(show18Plus.isChecked());

			}
		});

		final CheckBox autoWifi = (CheckBox) view
				.findViewById(R.id.autoStartWifi);
		autoWifi.setChecked(util.getAutoWifiOn());
		autoWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				util.setAutoWifiOn(autoWifi.isChecked());

			}
		});

		Button saveSetting = (Button) view.findViewById(R.id.saveSettingsBtn);
		saveSetting.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});

		// The no-title feature has to be requested before setContentView, or Dialog throws; with
		// no title bar the setTitle text is not shown.
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setTitle("Setari");
		customDialog.setContentView(view);
		customDialog.show();
	}
}
