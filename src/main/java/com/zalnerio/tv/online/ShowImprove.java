/*
 * Shows the help_to_improve_disclamer text, rendered from HTML with its links made clickable, and
 * a bouncing button that opens Util.donateLink in whatever app handles it.
 */
package com.zalnerio.tv.online;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class ShowImprove extends Activity {
	TextView improveDisclamer;
	ImageButton donateBtn;
	Animation anim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		anim = AnimationUtils.loadAnimation(this, R.anim.bounce);
		setContentView(R.layout.activity_show_improve_layout);

		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest());

		if (!Util.showAds) {
			adView.setVisibility(View.GONE);
		}

		improveDisclamer = (TextView) findViewById(R.id.improveDisclamer);

		// String.format with no arguments treats the resource text as a format string, so a '%' in
		// it is read as a specifier.
		String text = String.format(this.getResources().getString(
				R.string.help_to_improve_disclamer));
		CharSequence styledText = Html.fromHtml(text);
		improveDisclamer.setText(styledText);
		// Linkify adds clickable spans for plain URLs, addresses and numbers found in the text.
		Linkify.addLinks(improveDisclamer, Linkify.ALL);

		donateBtn = (ImageButton) findViewById(R.id.donateButton);

		// The bounce animation is started once, when the screen is created.
		donateBtn.startAnimation(anim);
		donateBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri
						.parse(Util.donateLink));
				startActivity(i);
			}
		});

	}
}
