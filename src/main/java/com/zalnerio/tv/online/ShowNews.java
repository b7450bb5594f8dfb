/*
 * Shows a news text fetched over HTTP, plus a button that opens the blog link from
 * Util.appBlogLink in any app that handles it. onCreate wires the button and then calls
 * updateNews. updateNews starts a worker thread that POSTs to Util.newsFeed and stores the body in
 * the shared newsData field. The worker then reports a result code through a Handler, which fills
 * the text view on the UI thread.
 */
package com.zalnerio.tv.online;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ShowNews extends Activity {

	TextView newsContainer;
	Button showApplicationBlog;
	String newsData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_news_layout);
		newsData = "";

		newsContainer = (TextView) findViewById(R.id.newContent);
		showApplicationBlog = (Button) findViewById(R.id.openAppBlogBtn);
		showApplicationBlog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri
						.parse(Util.appBlogLink));
				startActivity(i);
			}
		});
		updateNews();
	}

	private void updateNews() {
		// Created on the UI thread during onCreate, so handleMessage runs there and may touch the
		// views, while the worker only sets newsData and the message code.
		final Handler updateUIHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// process incoming messages here
				super.handleMessage(msg);
				try {

					switch (msg.what) {

					// -1 is the success code set by the worker; any other value shows the failure
					// text, including the 0 a new Message keeps when the status is not 200.
					case -1:
						newsContainer.setText(newsData);
						break;

					default:
						newsContainer.setText("can not read news");
						break;
					}

				} catch (Exception e) {
					newsContainer.setText("can not read news");
					finish();
				}
			}
		};

		Thread readNewsThread = new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				Message msg = new Message();

				try {
					HttpClient hc = new DefaultHttpClient();
					HttpPost post = new HttpPost(Util.newsFeed);
					post.addHeader("Accept", "text/html");
					post.addHeader("Content-Type", "application/xml");
					HttpResponse rp = hc.execute(post);
					if (rp.getStatusLine().getStatusCode() == 200) {
						newsData = new String(EntityUtils.toByteArray(rp
								.getEntity()), "UTF-8");
						msg.what = -1;
					}
				} catch (Exception e) {
					newsData = "";
					msg.what = 0;
				}
				updateUIHandler.sendMessage(msg);

			}
		};
		readNewsThread.start();
	}

}
