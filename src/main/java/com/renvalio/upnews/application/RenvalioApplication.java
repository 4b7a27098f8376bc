/*
 * Application subclass whose onCreate logs startup, then initialises the Frontia SDK after the
 * base class, and which holds three static news lists shared across the process.
 */
package com.renvalio.upnews.application;

import android.app.Application;

import com.baidu.frontia.FrontiaApplication;
import com.renvalio.upnews.entities.News;
import com.renvalio.upnews.utils.Logger;

import java.util.ArrayList;

public class RenvalioApplication extends Application
{
	/**
	 * Public, mutable and unsynchronised; each list starts empty at class load and lives as long
	 * as the process.
	 */
	public static ArrayList<News> mFirstBannerNewsArray = new ArrayList<News>();
	public static ArrayList<News> mSecondBannerNewsArray = new ArrayList<News>();
	public static ArrayList<News> mThirdBannerNewsArray = new ArrayList<News>();

	private static final String TAG = "MyApplication";

	@Override
	public void onCreate()
	{
		Logger.e(TAG, ">>>>application oncreate>>>");

		super.onCreate();
		// 初始化百度 Frontia
		FrontiaApplication.initFrontiaApplication(this);
	}
}
