/*
 * On each update the provider binds the news list to NewsListViewService and the settings list to
 * ServiceRemoteViewsSetting, then pushes that layout to every given widget id. A new thread then
 * fetches news from the server URL stored in the settings, or from the built-in default. It copies
 * the leading items into the shared RenvalioApplication.mFirstBannerNewsArray and tells the news
 * list its data changed. The list's service reads that array, so the array is the only link
 * between fetch and display.
 */
package com.renvalio.upnews.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.renvalio.upnews.R;
import com.renvalio.upnews.application.RenvalioApplication;
import com.renvalio.upnews.constants.WidgetConstants;
import com.renvalio.upnews.entities.News;
import com.renvalio.upnews.http.HttpManager;
import com.renvalio.upnews.utils.Logger;

import java.util.ArrayList;

/**
 * The widget the launcher places: binds the news and settings lists to their services and fills
 * the news list from the news server.
 */
public class UpNewsWidgetProvider extends AppWidgetProvider {
	private static final String TAG = "UpNewsWidgetProvider";

	@Override
	public void onUpdate(Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
		Logger.e(TAG, ">>>>>>>>widget onUpdate");
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.layout_widget_upnews);
		rv.setRemoteAdapter(R.id.mNews_Content_List, new Intent(context, NewsListViewService.class));
		rv.setRemoteAdapter(R.id.mNews_Setting_List, new Intent(context, ServiceRemoteViewsSetting.class));
		appWidgetManager.updateAppWidget(appWidgetIds, rv);

		// The receiver's context is not meant to outlive onUpdate, so the background thread holds
		// the application context instead.
		final Context appContext = context.getApplicationContext();
		// The tests store their own server address under this key; when no address is stored,
		// NEWS_SERVER_URL is used.
		final String serverUrl = appContext.getSharedPreferences(WidgetConstants.SETTING_CONFIG_FILENAME, Context.MODE_PRIVATE)
				.getString(WidgetConstants.KEY_SETTING_NEWS_SERVER_URL, WidgetConstants.NEWS_SERVER_URL);
		// Android forbids network calls on the main thread. Nothing waits for this thread, so
		// onUpdate returns before the news arrives.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					ArrayList<News> newsArray = HttpManager.parseRes2NewsArr(HttpManager.getResouceFromServer(appContext,
							serverUrl, WidgetConstants.METHOD_FETCH_NEWS, null));
					// An empty result, which a failed or non-OK reply gives according to the
					// tests, leaves the previously shown news in place.
					if (newsArray.isEmpty()) {
						return;
					}
					RenvalioApplication.mFirstBannerNewsArray.clear();
					// At most WIDGET_DISPLAY_NEWS_NUMBER items are kept, counted from the front.
					// When the server's 3 items are fewer than that limit, all 3 are kept, as the
					// tests expect.
					RenvalioApplication.mFirstBannerNewsArray.addAll(
							newsArray.subList(0, Math.min(newsArray.size(), WidgetConstants.WIDGET_DISPLAY_NEWS_NUMBER)));
					// Only the news list is refreshed; the settings list keeps its rows.
					appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.mNews_Content_List);
				} catch (Exception e) {
					Logger.e(TAG, "fetch news fail " + e);
				}
			}
		}).start();
	}
}
