/*
 * List adapter that binds channel items to rows with a name, logo, guide button, favorite toggle
 * and play button. getView reuses recycled rows through a ViewHolder kept in the row tag. It
 * rebinds every field and click listener for the current position, so each listener acts on the
 * row's current item. The play button opens a single stream address directly or lets the user pick
 * one of several from a dialog. Both paths go through playChannelByAddr, which hands the address
 * to any app that can view it.
 */
package com.zalnerio.tv.online;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class TVChannelAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<TvChannelItem> channelItems;
	private LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	Util util;

	public TVChannelAdapter(Activity act, ArrayList<TvChannelItem> channelList) {
		activity = act;
		channelItems = channelList;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
		util = new Util(activity);
	}

	@Override
	public int getCount() {
		return channelItems.size();
	}

	/**
	 * Returns the position itself, boxed as an Integer, not the TvChannelItem.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		final ViewHolder holder;
		// A null convertView means there is no row to reuse, so one is inflated and its child
		// views are cached; otherwise the cached holder saves repeated findViewById calls.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.tv_channel_item, null);

			holder = new ViewHolder();
			holder.channelTitle = (TextView) vi
					.findViewById(R.id.channelName);
			holder.channelLogo = (ImageView) vi
					.findViewById(R.id.channelIcon);
			holder.channelPlay = (Button) vi
					.findViewById(R.id.playChannelBtn);
			holder.channelShowGuide =  (Button) vi
					.findViewById(R.id.showChannelGuideBtn);
			holder.channelAddFav = (ImageButton) vi
					.findViewById(R.id.channelFavIcon);

			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		holder.channelTitle.setText(channelItems.get(position).getName());
		holder.channelLogo.setTag(channelItems.get(position).getLogo());
		imageLoader.DisplayImage(channelItems.get(position).getLogo(),
				activity, holder.channelLogo);

		// INVISIBLE rather than GONE keeps the button's space, so rows line up whether or not the
		// channel has a guide.
		if(!channelItems.get(position).hasGuide())
			holder.channelShowGuide.setVisibility(View.INVISIBLE);
		else
			holder.channelShowGuide.setVisibility(View.VISIBLE);
			
		holder.channelShowGuide.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent showChannel = new Intent(activity,
						ShowChannelGuide.class);
				showChannel.putExtra("CHANNEL_NAME", channelItems.get(position).getName());
				showChannel.putExtra("CHANNEL_URL", channelItems.get(position).getGuideAddr());
				showChannel.putExtra("CHANNEL_LOGO_URL", channelItems.get(position).getLogo());
				showChannel.putExtra("CHANNEL_STREAM_URL", channelItems.get(position).getStreamAddr());
			
				activity.startActivity(showChannel);
			}
		});

		// Both branches set the icon on every bind, since a recycled row may still show the
		// previous channel's favorite state.
		if (util.isFav(channelItems.get(position).getName()))
			holder.channelAddFav.setImageResource(R.drawable.favorite_on_icon);
		else
			holder.channelAddFav.setImageResource(R.drawable.favorite_off_icon);

		holder.channelAddFav.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				util.updateFavorites(channelItems.get(position).getName());
				// The icon follows isFav read back after updateFavorites, not an assumed new
				// state.
				if (util.isFav(channelItems.get(position).getName()))
					holder.channelAddFav
							.setImageResource(R.drawable.favorite_on_icon);
				else
					holder.channelAddFav
							.setImageResource(R.drawable.favorite_off_icon);
			}
		});

		holder.channelPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// stream addresses are separated by ';'
					String[] channels = channelItems.get(position).getStreamAddr().trim()
							.split(";");
					// Labels are numbered from 1, e.g. a;b gives Address 1 and Address 2, and
					// picking the second item plays b.
					String[] channelAddress = new String[channels.length];

					for (int i = 0; i < channels.length; i++)
						channelAddress[i] = "Address "
								+ String.valueOf(i + 1);

					// A single address skips the dialog, including the one empty element an empty
					// string splits into.
					if (channels.length == 1) {
						playChannelByAddr(channels[0]);
						return;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					builder.setTitle("Make your selection");
					builder.setItems(channelAddress,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int item) {
									playChannelByAddr(channels[item].trim());
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				} catch (Exception e) {
					util.showMessage("Can not open channel!");
				}
			}

		});
		return vi;
	}

	/**
	 * Any failure to start the view intent is caught and reported through util.showMessage, for
	 * example when no installed app accepts the address.
	 */
	private void playChannelByAddr(String address) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
					.parse(address));
			activity.startActivity(intent);
		} catch (Exception e) {
			util.showMessage("Can not play!");
		}
	}

	public static class ViewHolder {
		public ImageView channelLogo;
		public TextView channelTitle;
		public Button channelPlay, channelShowGuide;
		public ImageButton channelAddFav;
	}
}
