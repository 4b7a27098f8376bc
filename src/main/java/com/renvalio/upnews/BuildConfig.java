package com.renvalio.upnews;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("false");
}
