/*
 * Wraps the app's private shared preferences to store a favorites string, a database version and
 * two boolean flags, with each write committed synchronously. It also finds or creates the app
 * folder on external storage, copies streams in 1 KB chunks, and shows centered custom toasts.
 * Static fields hold update message codes and fixed settings for other code to read.
 */
package com.zalnerio.tv.online;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class Util {
	// update message codes
	protected static final int UPDATE_AVAILABLE = 1001;
	public static final int UPDATE_FINISHED = 1002;
	public static final int UPDATE_CANCELED = 1003;

	// link to SopCast application download page
	protected static String sopcastLink = "http://www.1mobile.com/d.php?soft_id=367236&url=http://f.1mobile.com/1mobile/video/SopCast-0.8.8.apk";
	
	// Application data folder on SDCard
	public static String appFolder = ".onlineTV"; 

	// link to donation website
	public static String donateLink = "https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_BUTTON_ID";
	
	// news feed
	public static String newsFeed = "https://dl.dropbox.com/u/00000000/TVOnline/news";
	
	// web adress of the blog
	protected static String appBlogLink = "http://appblog.example/2012/06/online-tv.html";
	
	// show ads flag
	public static Boolean showAds = true;
		
	/* Channels list db name */
	public String channelsDB = "channels_new";
	
	/* update info */	
	public static String updateInfoURL = "https://dl.dropbox.com/u/00000000/TVOnline/info";
	
	// general options - shared preferences
	private String sharedPrefsName = "OnlineTV";
	private String sharedPrefDBVersionName = "DB_VERSION";
	private String sharedPrefFavChannels = "FAV_CHANNELS";
	private String sharedPrefsAutoWifiOn = "AUTO_WIFI";
	private String sharedPrefs18Plus = "PORNO_SHOW";
	
	Context context;
	private SharedPreferences prefs;
	
	public Util(Context cntx) {
		context = cntx;
		// Preferences are fetched once here, and every getter and setter below reads and writes
		// this same store.
		prefs = context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
	}

	public boolean haveFavorites() {
		String favChannels = prefs.getString(sharedPrefFavChannels, "");
		
		// The string is empty only before any channel is added, after clearFavChannels, or once
		// every entry has been toggled off, so any stored text means at least one favorite.
		return !favChannels.equals("");
	}
	
	/**
	 * Toggle channel name in favorites list (remove if present, add otherwise)
	 */
	public void updateFavorites(String channelName) {
		// To remove B from "A<>B<>C<>", the prefix gives "<>A<>B<>C<>", replacing "<>B<>" with
		// "<>" gives "<>A<>C<>", and substring(2) drops the added prefix, leaving "A<>C<>".
		String favChannels = prefs.getString(sharedPrefFavChannels, "");
		
		// Favorites are kept as one string with each name followed by "<>", e.g. "A<>B<>".
		// Matching on the name between separators toggles only whole entries.
		if (isFav(channelName))
			favChannels = ("<>" + favChannels).replace("<>" + channelName + "<>", "<>").substring(2);
		else
			// add
			favChannels += channelName + "<>";
		
		// commit writes synchronously, so a following isFav or haveFavorites call sees the new
		// list.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(sharedPrefFavChannels, favChannels);
		editor.commit();
	}
	
	public void clearFavChannels() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(sharedPrefFavChannels, "");

		editor.commit();
	}
	
	public String getAppFolder() {
		// Stays null, and is returned as null, when storage is not mounted or the folder cannot be
		// made.
		String appFolderPath = null;
		
		// create application folder on external storage
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
        	File folder = new File(Environment.getExternalStorageDirectory().getPath(), appFolder);
        
        	try {
        		// mkdirs returns false when the folder already exists, so success is judged by
        		// exists() below rather than by its result.
        		folder.mkdirs();
                
        		if (folder.exists()) {
        			appFolderPath = folder.getAbsolutePath();
        		}
        	}
        	catch (Exception e) {
        		
        	}            
        }
        		
		return appFolderPath;
	}

	public int getDbVersion() {
		// -1 means no version has been stored yet.
		return prefs.getInt(sharedPrefDBVersionName, -1);
		
	}

	public void setDbVersion(int version) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(sharedPrefDBVersionName, version);

		editor.commit();		
	}

	/**
	 * Copies until read returns -1, reusing one 1024-byte buffer and writing only the count
	 * actually read; neither stream is closed or flushed here, and any exception ends copying
	 * without being reported.
	 */
	public static void CopyStream(InputStream is, OutputStream os)
    {
        final int buffer_size=1024;
        
        try
        {
            byte[] bytes=new byte[buffer_size];
            for(;;)
            {
            	int count=is.read(bytes, 0, buffer_size);
            
            	if(count==-1)
                    break;
            
            	os.write(bytes, 0, count);
            }
        }
        catch(Exception ex){}
    }     
	
	public void showMessage(String msg) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.toast_layout,null);
	
		TextView text = (TextView) layout.findViewById(R.id.toastMesssage);
	    text.setText(msg);
		
		// A Toast built directly rather than through makeText needs setView before show; CENTER
		// gravity with zero offsets places it mid-screen.
		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public Boolean isFav(String name) {
		String favChannels = prefs.getString(sharedPrefFavChannels, "");
		
		// The name is matched between "<>" separators, so only as a complete entry.
		return ("<>" + favChannels).contains("<>" + name + "<>");
	}
	
	public void setAutoWifiOn(Boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(sharedPrefsAutoWifiOn, value);
		editor.commit();
	}
	
	public Boolean getAutoWifiOn() {
		// Both flags default to false until set.
		return prefs.getBoolean(sharedPrefsAutoWifiOn, false);
	}
	
	public void set18Plus(Boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(sharedPrefs18Plus, value);
		editor.commit();
	}
	
	public Boolean get18Plus() {
		return prefs.getBoolean(sharedPrefs18Plus, false);
	}
}
