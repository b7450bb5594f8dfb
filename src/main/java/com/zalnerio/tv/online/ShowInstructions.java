/*
 * Helps the user install SopCast and MX Player and shows whether each is already present. The
 * install buttons open Util.sopcastLink or a market search. checkSopcast and checkMxPlayer run on
 * creation, on resume and after returning from the market, and each disables its button and
 * relabels it once the app is found. Neither check re-enables a button, so an uninstall shows only
 * after the activity is recreated.
 */
package com.zalnerio.tv.online;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.List;

public class ShowInstructions extends Activity {
	Button installSopcastBtn;
	Button installMXPlayerBtn;
	TextView sopcastStatus;
	TextView instructionsHelp;
	TextView mxPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_instructions_layout);

		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest());

		if (!Util.showAds) {
			adView.setVisibility(View.GONE);
		}

		installSopcastBtn = (Button) findViewById(R.id.installSopcast);
		installMXPlayerBtn = (Button) findViewById(R.id.installMxPlayer);
		sopcastStatus = (TextView) findViewById(R.id.sopCastStatusText);
		mxPlayer = (TextView) findViewById(R.id.mXPlayerStatusText);
		instructionsHelp = (TextView) findViewById(R.id.adtitonalSotfwareText);

		String text = String.format(this.getResources().getString(
				R.string.show_instructions_disclamer));
		CharSequence styledText = Html.fromHtml(text);
		instructionsHelp.setText(styledText);
		Linkify.addLinks(instructionsHelp, Linkify.ALL);

		installSopcastBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW)
						.setData(Uri.parse(Util.sopcastLink));
				startActivity(i);
				// The screen finishes after launching the link, so returning skips this page.
				finish();
			}
		});

		installMXPlayerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://search?q=pname:com.mxtech.videoplayer.ad"));
				// Request code 1 is never checked; any return reruns both checks, and onResume
				// runs them again afterwards.
				startActivityForResult(intent, 1);
			}
		});

		checkSopcast();
		checkMxPlayer();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		checkSopcast();
		checkMxPlayer();
	}

	@Override
	protected void onResume() {
		super.onResume();

		checkMxPlayer();
		checkSopcast();
	}

	private boolean isCallable(Intent intent) {
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(
				intent, PackageManager.MATCH_DEFAULT_ONLY);
		// Returns true when at least one activity matches with MATCH_DEFAULT_ONLY, meaning
		// startActivity would find a handler for the intent.
		return list.size() > 0;
	}

	private void checkSopcast() {
		Intent intent = new Intent(Intent.ACTION_VIEW)
				.setData(Uri.parse("sop://broker.sopcast.com:3912/74631"));

		if (isCallable(intent)) {
			sopcastStatus.setText("SopCast is installed!");
			installSopcastBtn.setEnabled(false);
			installSopcastBtn.setText("Installed");
		}

	}

	private void checkMxPlayer() {
		// MX Player is detected by its exact package name, so another player does not count.
		final PackageManager packageManager = getPackageManager();
		boolean app_installed = false;
		try {
			// Only the absence of the exception matters; the returned info is discarded.
			packageManager.getPackageInfo("com.mxtech.videoplayer.ad",
					PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}

		if (app_installed) {
			mxPlayer.setText("MXPlayer is installed");
			installMXPlayerBtn.setEnabled(false);
			installMXPlayerBtn.setText("Installed");
		}

	}
}
