/*
 * Shows the broadcast schedule of one channel, whose details arrive as intent extras, and lets the
 * user play its stream or add a show to the calendar. onCreate reads the extras, wires the play
 * button, and passes getChannelProgram the schedule URL with today's date filled in.
 * getChannelProgram fetches and scrapes the page on a worker thread. It builds one
 * "time<@@>name<@@>description" record per show in channelProgramTxt, records the current show in
 * scrollPosition, and signals a Handler with what -1 on success or 0 on failure. The Handler
 * closes the progress dialog and binds IconicAdapter, which splits each record again to fill a
 * row.
 */
package com.zalnerio.tv.online;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ShowChannelGuide extends Activity {

	/**
	 * Written by the worker thread and read by the handler only after the -1 message, so it stays
	 * null until a load succeeds.
	 */
	private String channelProgramTxt[];
	String channelName;
	String channelAddr;
	String channelStreamAddr;
	String channelLogo;
	ListView channelContent;

	ImageButton playOnline;
	Util util;
	TextView channelNameLogo;
	/**
	 * One more than the list position of the show currently on air, as set by the worker; -1 means
	 * no show was marked and no row is selected.
	 */
	private int scrollPosition = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_channel_layout);
		util = new Util(this);
		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest());
		
		if(!Util.showAds){
			adView.setVisibility(View.GONE);
		}
		

		// new String(...) throws on a missing extra, so all four extras must be present; an empty
		// CHANNEL_STREAM_URL is allowed and hides the play button.
		channelName = new String(getIntent().getStringExtra("CHANNEL_NAME"));
		channelAddr = new String(getIntent().getStringExtra("CHANNEL_URL"));
		channelStreamAddr = new String(getIntent().getStringExtra("CHANNEL_STREAM_URL"));
		channelLogo = new String(getIntent().getStringExtra("CHANNEL_LOGO_URL"));
		channelContent = (ListView) findViewById(R.id.channelContent);
		playOnline = (ImageButton) findViewById(R.id.watchOnlineBtn);
		channelNameLogo = (TextView) findViewById(R.id.channelName);
		
		channelNameLogo.setText(channelName);
		playOnline.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Several stream addresses share one extra separated by ';'. For "a;b" the
					// chooser lists "Address 1" and "Address 2", and picking the second plays "b"
					// trimmed. A single address plays at once.
					final String[] channels = channelStreamAddr.trim().split(";");
					String[] channelAddress = new String[channels.length];
					for(int i=0; i<channels.length;i++)
					{
						channelAddress[i]="Address "+String.valueOf(i+1);
					}
					if(channels.length==1)
					{
						playChannelByAddr(channels[0]);
					}
					else
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(ShowChannelGuide.this);
						builder.setTitle("Make your selection");
						builder.setItems(channelAddress, new DialogInterface.OnClickListener() {
						    public void onClick(DialogInterface dialog, int item) {
						       playChannelByAddr(channels[item].trim());
						    }
						});
						AlertDialog alert = builder.create();
						alert.show();
					}
				} catch (Exception e) {
					util.showMessage("Can not open channel!");
				}
			}
		});

		// The schedule URL carries the placeholder "DATA_PROGRAMULUI", which is replaced by
		// today's date in getDate's dd.MM.yyyy form.
		getChannelProgram(
				channelAddr.replace("DATA_PROGRAMULUI", getDate(0)),
				channelLogo);
	}
	
	private void playChannelByAddr(String address)
	{
		try {
			// A failure, for example no installed app handling the address scheme, is reported
			// through util.showMessage and does not crash.
			Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(address));
			startActivity(intent);	
		} catch (Exception e) {
			util.showMessage("Can not play!");
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Return date
	 */
	private String getDate(int when) {
		// Moves today by when days and formats the result as day.month.year with day and month
		// zero-padded. For example, day 5 of the fourth month gives "05.04." followed by the
		// four-digit year.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, when);

		final String mYear = String.valueOf(c.get(java.util.Calendar.YEAR))
				.trim();
		// Calendar.MONTH is zero-based, so 1 is added before padding.
		final String mMonth = String.valueOf(c.get(java.util.Calendar.MONTH) + 1)
				.trim();
		String mDay = String.valueOf(c.get(java.util.Calendar.DAY_OF_MONTH))
				.trim();
		if (mDay.length() == 1)
			mDay = "0" + mDay;

		if (mMonth.length() == 1)
			return mDay + "." + "0" + mMonth + "." + mYear;
		else
			return mDay + "." + mMonth + "." + mYear;
	}

	private void getChannelProgram(final String channelUrl,
			final String channelLogo) {
		
		
		if(channelStreamAddr.equals(""))
		{
			playOnline.setVisibility(View.INVISIBLE);
		}
		else
		{
			playOnline.setVisibility(View.VISIBLE);
		}
		

		// Cancelling the progress dialog finishes the activity; the worker thread is not stopped
		// and still posts its message.
		final ProgressDialog dialog = ProgressDialog.show(this, "", "Loading...", true);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});

		// The Handler is created on the thread that calls this method, the main thread from
		// onCreate, so handleMessage may touch views. The worker assigns channelProgramTxt and
		// scrollPosition before sending, so both are set when -1 arrives.
		final Handler updateUIHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				dialog.dismiss();

				try {

					Toast.makeText(ShowChannelGuide.this,
							String.valueOf(msg.what), Toast.LENGTH_SHORT)
							.show();

					// With what 0, the dialog is only dismissed after the toast, and the list
					// stays empty.
					if (msg.what == -1) {

						if (channelProgramTxt.length > 0) {

							channelContent.setAdapter(new IconicAdapter(
									ShowChannelGuide.this, channelProgramTxt,
									R.drawable.ic_launcher));
							
							// scrollPosition is one past the list position, so subtracting 1
							// selects the current show; -1 leaves the list at the top.
							if (scrollPosition > 0) {
								channelContent.setSelection(scrollPosition - 1);
							}
							
							channelContent
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										public void onItemClick(
												AdapterView<?> parent,
												View view, final int item,
												long id) {
											// Field 0 of a record is the air time and field 1 the
											// show name.
											String programName = channelProgramTxt[item]
													.split("<@@>")[1].trim();
											String programTime = channelProgramTxt[item]
													.split("<@@>")[0].trim();

											try {
												java.text.DateFormat sdf = new java.text.SimpleDateFormat(
														"yyyy-MM-dd HH:mm");
												
												AlertDialog.Builder alertDialog;
												try {
													alertDialog = new AlertDialog.Builder(
															ShowChannelGuide.this);
													
													final Calendar cal = Calendar
															.getInstance();
													cal.add(Calendar.DATE, 0);
													final int mMonth = cal
															.get(java.util.Calendar.MONTH) + 1;
													final int mDay = cal
															.get(java.util.Calendar.DAY_OF_MONTH);
													final int mYear = cal
															.get(java.util.Calendar.YEAR);

													
													// Joins today's year, unpadded month and unpadded
													// day with the show time, for example "Y-4-5 20:30",
													// and SimpleDateFormat parses that leniently. A
													// "--:--" time from a failed scrape makes parse
													// throw, and the empty catch means no dialog opens.
													final Date date = sdf.parse((""
															+ mYear + "-" + mMonth
															+ "-" + mDay + " " + programTime)
															.trim());
													
												 	// A calendar edit intent that is prefilled with
												 	// title, start, location and alarm extras and
												 	// launched only if the user confirms.
												 	final Intent intent = new Intent(Intent.ACTION_EDIT);
												    intent.setType("vnd.android.cursor.item/event");
												    intent.putExtra("title", programName.trim());
												    intent.putExtra("beginTime", date.getTime());
												    try {
												    	intent.putExtra("eventLocation", channelName.trim());
													} catch (Exception e) {	}
												    intent.putExtra("hasAlarm", "1");
												    intent.putExtra("allDay", false);
												    intent.putExtra("transparency", 0);
												    // The end time is the next row's start time on the
												    // same day, so the last show gets no endTime.
												    if(item<channelProgramTxt.length-1)
												    {
												    	intent.putExtra("endTime", sdf.parse((""
																+ mYear + "-" + mMonth
																+ "-" + mDay + " " + channelProgramTxt[item+1].split("<@@>")[0].trim())
																.trim()).getTime());
												    }
												    alertDialog.setMessage("Adaug alarma in calendar?");
													alertDialog.setIcon(R.drawable.calendar);
													alertDialog.setTitle("Alerta");
													/* Yes */
													alertDialog.setPositiveButton(
															"Adauga",
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	try {
																		startActivity(intent);
																	} catch (Exception e) {
																		Toast.makeText(
																				ShowChannelGuide.this,
																				"Nu se poate adauga alarma!",
																				Toast.LENGTH_SHORT)
																				.show();
																	}
																}
															});
													/* No */
													alertDialog.setNegativeButton(
															"Renunta",
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																}
															});
													alertDialog.show();
												} catch (Exception e) {	 }
												

											} catch (Exception e) {
												 
											}

										}
									});
						} else {
							Toast.makeText(
									ShowChannelGuide.this,
									"No channel program available...",
									500).show();
						}
					}
				} catch (Exception e) {

					// Any exception while binding the list closes the screen.
					finish();

				}
			}
		};
		try {
			Thread thread = new Thread() {
				@Override
				public void run() {
					// Prepares a Looper so that code on this worker may create Handlers or toasts;
					// loop() is never called.
					Looper.prepare();
					String response = "";
					String contentRO = "";
					HttpPost postMethod;
					try {
						HttpClient hc = new DefaultHttpClient();
						postMethod = new HttpPost(channelUrl);
						// add header
						postMethod.addHeader("Accept", "text/html");
						postMethod.addHeader("Content-Type", "application/xml");

						HttpResponse rp = hc.execute(postMethod);

						// Only status 200 fills contentRO. Any other status leaves it empty, which
						// yields no shows, an empty array and the "No channel program" toast.
						if (rp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

							response = new String(EntityUtils.toByteArray(rp
									.getEntity()), "UTF-8");

							// Keeps the text after the first ">3<" marker; a page without it
							// throws, and the load ends with message 0.
							contentRO = response.split(">3<")[1].trim();

						}

						// The page is cut at the right-hand box, and each show block then starts
						// after the reminder bell image, so shows[0] is the header before the first
						// show and is skipped.
						String[] shows = contentRO.split("boxes tv right")[0]
								.trim().split(
										"http://www.program24.ro/img/reminder/bell_index.gif");

						String temp = "";

						// Each show block adds its time, name and description to temp, followed by
						// the row terminator "<@>".
						for (int i = 1; i < shows.length; i++) {

							// first get time
							boolean timeFailed = false;
							boolean nameFailed = false;
							Boolean nowOnTV = false;

							try {
								if(shows[i].contains("Acum la TV"))
								{
									nowOnTV = true;
								}
								// The time is the text after textcolor18"> up to the next tag,
								// with the "Acum la TV" label removed; if it is missing, "--:--"
								// is used.
								String oraDifuzare = shows[i].split("textcolor18\">")[1]
										.split("<")[0].trim();

								oraDifuzare = oraDifuzare.replace(
										"Acum la TV", "");

								temp += oraDifuzare + "<@@>";
							} catch (Exception e) {
								timeFailed = true;
							}

							if (timeFailed) {
								temp += "--:--<@@>";
							}

							// then get name
							try {

								// The name comes first from the link text after the "section"
								// marker.
								temp += shows[i].split("section")[1]
										.split("target=\"_blank\" class=\"link")[1]
										.split("</a>")[0].split(">")[1]
										+ "<@@>";

							} catch (Exception e) {
								nameFailed = true;
							}

							if (nameFailed) {

								// The fallback takes the name from the span instead. If this also
								// fails, the exception leaves the loop and the whole load ends
								// with message 0.
								temp += shows[i].split("section")[1]
										.split("</span>")[0].split(">")[2]
										+ "<@@>";

							}

							try {
								String scurta = shows[i]
										.split("textcolor12\">")[1].split("<")[0].trim();
								
								// The description is added with no trailing separator, so the
								// now_on_tv marker sits at its end. When the description is
								// missing, an extra "<@@>" keeps field 2 empty.
								temp += scurta;
								
							} catch (Exception e) {
								temp += "<@@>";
							}
							
							if(nowOnTV)
							{
								// i counts from 1 because shows[0] is skipped, so row i sits at list
								// position i-1.
								scrollPosition=i;
								temp+="now_on_tv<@>";
							}
							else
							{
								temp+="<@>";
							}
						}

						// The trailing "<@>" does not create an empty last row, because split
						// drops trailing empty strings; a page without shows gives no rows.
						channelProgramTxt = temp.equals("") ? new String[0] : temp.split("<@>");

						Message msg = new Message();
						msg.what = -1;
						// Success is signalled only after channelProgramTxt is assigned.
						updateUIHandler.sendMessage(msg);

					} catch (Exception e) {

						Message msg = new Message();
						// Any network or parsing failure above ends here with what 0.
						msg.what = 0;
						updateUIHandler.sendMessage(msg);

					}

				}
			};

			thread.start();

		} catch (Exception e) {

			Message msg = new Message();
			msg.what = 0;
			updateUIHandler.sendMessage(msg);

		}
	}

	/**
	 * Renders each record into an item_show row, reusing convertView when one is given, and takes
	 * all text from opt on every call.
	 */
	class IconicAdapter extends ArrayAdapter<Object> {
		private String[] opt;
		public int iconID = 0;

		IconicAdapter(Context c, String[] options, int iconID) {
			super(c, iconID, options);
			this.iconID = iconID;
			this.opt = options;
			mContext = c;
		}

		Context mContext;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout l;

			if (convertView == null) {

				l = (LinearLayout) LayoutInflater.from(mContext).inflate(
						R.layout.item_show, parent, false);

			} else {

				l = (LinearLayout) convertView;

			}
			TextView emisiunea = (TextView) l.findViewById(R.id.numeEmisiune);
			TextView ora = (TextView) l.findViewById(R.id.oraDifuzare);
			TextView emDescr = (TextView) l.findViewById(R.id.descrEm);

			try {
				
				// Rows carrying the now_on_tv marker show the name in green and all others in
				// yellow.
				if( opt[position].contains("now_on_tv"))
				{
					emisiunea.setTextColor(Color.GREEN);
				}
				else
				{
					emisiunea.setTextColor(Color.YELLOW);
				}

				emisiunea.setText(opt[position].split("<@@>")[1].trim());

				ora.setText(opt[position].split("<@@>")[0].trim().replace("Acum la TV", ""));

				// The limit -1 keeps an empty description as a field, so that it is hidden.
				emDescr.setText(opt[position].split("<@@>", -1)[2].trim().replace("now_on_tv", ""));

				// An empty description is hidden so that the row collapses to name and time.
				if (emDescr.getText().toString().equals("")) {
					emDescr.setVisibility(View.GONE);
				} else {
					emDescr.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {	}

			return (l);
		}

	}

}
