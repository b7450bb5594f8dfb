package com.zalnerio.tv.online;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
