/*
 * Holds one channel's name, logo, stream and guide addresses, all trimmed at construction.
 */
package com.zalnerio.tv.online;

/**
 * Channel item - contains all information about a channel
 */
public class TvChannelItem {
	private String channelName;
	private String channelLogo;
	
	private String channelStreamAddr;
	private String channelGuideAddr;
	
	public TvChannelItem(String name, String logo, String streamAddr, String guideAddr) {
		// Each argument must be non-null, since trim is called on it; trimming makes a guide
		// address of only spaces count as absent in hasGuide.
		this.channelName = name.trim();
		this.channelLogo = logo.trim();
		this.channelStreamAddr = streamAddr.trim();
		this.channelGuideAddr = guideAddr.trim();
	}
		
	public Boolean hasGuide() {
		return !this.channelGuideAddr.equals("");
	}
	
	public String getName() {
		return this.channelName;
	}
	
	public String getLogo() {
		return this.channelLogo;
	}
	
	public String getStreamAddr() {
		return this.channelStreamAddr;
	}
	
	public String getGuideAddr() {
		return this.channelGuideAddr;
	}
}
