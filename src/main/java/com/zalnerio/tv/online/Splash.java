/*
 * Startup screen that makes sure the channel list file exists and is current before opening the
 * main menu. onCreate optionally switches Wi-Fi on. When a network is active, prepareFirstRun
 * copies the bundled list from assets if it is missing and then calls checkForUpdate. A worker
 * thread compares the server's version with the stored one and posts a Util.UPDATE_* code to
 * updateDBHandler. The handler either downloads the new list through DownloadFile, or records the
 * version and opens ShowOptionScreen, or opens it directly.
 */
package com.zalnerio.tv.online;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Splash extends Activity {

	Util util;
	TextView updatingText;
	ImageView wifiSignalIcon;
	Animation heartAnim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_splash_layout);
		util = new Util(this);

		// Only asks the system to enable Wi-Fi; the call returns without waiting for a connection.
		if (util.getAutoWifiOn()) {
			WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			wifi.setWifiEnabled(true);
		}
		updatingText = (TextView) findViewById(R.id.updatingText);

		wifiSignalIcon = (ImageView) findViewById(R.id.wifiSignalLogo);
		heartAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
		wifiSignalIcon.startAnimation(heartAnim);

		if (!isOnline()) {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Eroare...");
			alertDialog.setIcon(R.drawable.wifi_logo);
			alertDialog.setMessage("Nu exista conexiune la internet!");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
					finish();
				}
			});
			alertDialog.show();
		} else {
			prepareFirstRun();

		}

	}

	/**
	 * A false checkData shows a non-cancelable dialog whose only button ends the activity; true
	 * goes on to the update check.
	 */
	private void prepareFirstRun() {
		if (!checkData()) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);

			// set title
			alertDialogBuilder.setTitle("Eroare la citire date!");

			// set dialog message
			alertDialogBuilder
					.setMessage(
							"Acest program are nevoie de card de memorie (sd card) pentru a stoca datele!")
					.setCancelable(false)
					.setPositiveButton("Terminare",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// if this button is clicked, close
									// current activity
									Splash.this.finish();
								}
							});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();
		} else {
			checkForUpdate();
		}
	}

	/**
	 * True when the list file is already in the app folder, or when copying it from assets
	 * succeeds and the file then exists. A null app folder or any copy exception gives false, and
	 * an existing file is never overwritten here.
	 */
	private boolean checkData() {
		boolean found = false;
		String appPath = util.getAppFolder();
		if (appPath != null) {
			File f = new File(appPath + "/" + util.channelsDB);
			if (!f.exists()) {
				try {
					copyDataBase();
					f = new File(appPath + "/" + util.channelsDB);
					if (!f.exists())
						return found;
				} catch (Exception e) {
					return found;
				}
			}
			found = true;

		}
		return found;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Copies the asset into the app folder 1 KB at a time until read reports the end of the
	 * stream. An IOException reaches checkData, which treats it as a missing list.
	 */
	private void copyDataBase() throws IOException {
		InputStream myInput = getAssets().open(util.channelsDB);

		// Path of the db file in the app folder
		String outFileName = util.getAppFolder() + "/" + util.channelsDB;

		// Open the db file as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * Offline here skips the update and goes straight to the menu through UPDATE_CANCELED.
	 */
	private void checkForUpdate() {
		if (!isOnline()) {
			Message msg = new Message();
			msg.what = Util.UPDATE_CANCELED;
			updateDBHandler.sendMessage(msg);
			return;
		}

		Thread updateDbThread = new Thread() {
			@Override
			public void run() {

				Message msg = new Message();

				try {
					HttpClient hc = new DefaultHttpClient();
					HttpPost post = new HttpPost(util.updateInfoURL);
					post.addHeader("Accept", "text/html");
					post.addHeader("Content-Type", "application/xml");
					HttpResponse rp = hc.execute(post);
					if (rp.getStatusLine().getStatusCode() == 200) {
						String textInfo = new String(EntityUtils
								.toByteArray(rp.getEntity()), "UTF-8");

						// the second line holds "key=version"
						int onlineVersion = Integer
								.valueOf(textInfo.split("\n")[1].split("=")[1]);

						// For a reply whose second line is version=7 the value is 7. Fewer lines,
						// no = or a non-number throw and end in UPDATE_CANCELED. Only a strictly
						// greater online version starts a download, so an equal one finishes at
						// once.
						if (onlineVersion > util.getDbVersion()) {
							msg.what = Util.UPDATE_AVAILABLE;
							updateDBHandler.sendMessage(msg);
						} else {
							msg.what = Util.UPDATE_FINISHED;
							updateDBHandler.sendMessage(msg);
						}
					} else {
						msg.what = Util.UPDATE_CANCELED;
						updateDBHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					msg.what = Util.UPDATE_CANCELED;
					updateDBHandler.sendMessage(msg);
				}

			}
		};
		updateDbThread.start();
	}

	/**
	 * Built as a field while the activity is constructed on the UI thread, so messages from the
	 * worker thread are handled there and may start activities and update views.
	 */
	final Handler updateDBHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// process incoming messages here
			super.handleMessage(msg);
			switch (msg.what) {

			case Util.UPDATE_AVAILABLE:
				DownloadFile downloadFile = new DownloadFile();
				// The download address is the info address with every occurrence of info replaced
				// by the list file name.
				downloadFile.execute(util.updateInfoURL.replace("info",
						util.channelsDB));
				break;

			case Util.UPDATE_FINISHED:
				// end splash
				setCurrentVersion();
				startActivity(new Intent(Splash.this, ShowOptionScreen.class));
				finish();
				break;

			// No version is recorded on this path, so the stored version stays as it was.
			case Util.UPDATE_CANCELED:
				// end splash
				startActivity(new Intent(Splash.this, ShowOptionScreen.class));
				finish();
				break;

			default:
				finish();
			}
		}
	};

	/**
	 * Downloads the new list on a background thread into a .part file beside the current one. Only
	 * after the whole body is written does it rename that file over the list. A non-null result
	 * means failure, and the progress value -1 signals that failure to the UI thread.
	 */
	private class DownloadFile extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... sUrl) {
			try {
				URL url = new URL(sUrl[0]);
				URLConnection connection = url.openConnection();
				connection.connect();
				// this will be useful so that you can show a typical 0-100%
				// progress bar
				int fileLength = connection.getContentLength();

				// download the file
				InputStream input = new BufferedInputStream(url.openStream());
				File list = new File(util.getAppFolder() + "/" + util.channelsDB);
				File part = new File(list.getPath() + ".part");
				OutputStream output = new FileOutputStream(part);

				byte data[] = new byte[1024];
				long total = 0;
				int count;
				// Progress uses long arithmetic, e.g. 512 of 2048 bytes gives 25; an unknown
				// length of -1 or a zero length publishes nothing.
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					if (fileLength > 0)
						publishProgress((int) (total * 100 / fileLength));
					output.write(data, 0, count);
				}

				output.flush();
				output.close();
				input.close();
				// the list in use is replaced only by a whole download
				part.renameTo(list);
			} catch (Exception e) {
				// -1 makes onProgressUpdate cancel the update on the UI thread.
				publishProgress(-1);
				return e.toString();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			updatingText.setText("...updating ");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// a failed download has already sent UPDATE_CANCELED from onProgressUpdate
			if (result != null)
				return;
			Message msg = new Message();
			msg.what = Util.UPDATE_FINISHED;
			updateDBHandler.sendMessage(msg);
			updatingText.setText("...up to date ");

		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			if (progress[0] == -1) {
				Message msg = new Message();
				msg.what = Util.UPDATE_CANCELED;
				updateDBHandler.sendMessage(msg);
				updatingText.setText("...up to date ");
				return;
			}
			updatingText.setText("...updating " + progress[0]);

		}
	}

	/**
	 * Stores the value from the first line starting with version=, e.g. version=12 stores 12. A
	 * line like version=abc is skipped and the search goes on. A file with no usable line, or a
	 * read failure, stores -1, and a missing file stores nothing.
	 */
	private void setCurrentVersion() {

		int tempVersion = 0;
		String channelDatabase = util.getAppFolder() + "/" + util.channelsDB;
		File f = new File(channelDatabase);
		if (f.exists()) {
			tempVersion = -1;
			try {
				BufferedReader input = new BufferedReader(new FileReader(
						channelDatabase));
				try {
					String line = null;
					while ((line = input.readLine()) != null) {
						try {
							if (line.startsWith("version=")) {
								tempVersion = Integer
										.valueOf(line.split("=")[1]);
								break;
							}
						} catch (Exception e) {
						}
					}
				} finally {
					input.close();
				}
			} catch (Exception e) {
				tempVersion = -1;
			}
			util.setDbVersion(tempVersion);
		}
	}
}
