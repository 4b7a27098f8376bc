/*
 * Runs the provider end to end. A shared helper acts as the launcher: it stores the server
 * address, binds widget id 1 to the provider, broadcasts an update and waits for the fetch thread
 * to fill the shared news array. The test then builds the news list's rows to see that the
 * server's items reached the widget.
 */
package com.renvalio.upnews.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.renvalio.upnews.R;
import com.renvalio.upnews.application.RenvalioApplication;
import com.renvalio.upnews.constants.WidgetConstants;
import com.renvalio.upnews.stubs.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpNewsWidgetProviderTest {

	/**
	 * Does the launcher's part: binds a widget, sends the update broadcast that the manifest's
	 * provider receives, and waits until the news has come.
	 */
	static void updateWidgetAgainst(String serverUrl) throws InterruptedException {
		Context context = RuntimeEnvironment.getApplication();
		// Emptied first, so the wait loop below ends only when this update's news has been stored.
		RenvalioApplication.mFirstBannerNewsArray.clear();
		// The provider reads this key, so its fetch goes to serverUrl and not to the built-in
		// address.
		context.getSharedPreferences(WidgetConstants.SETTING_CONFIG_FILENAME, Context.MODE_PRIVATE).edit()
				.putString(WidgetConstants.KEY_SETTING_NEWS_SERVER_URL, serverUrl).commit();
		// The update names widget id 1, so that id must be bound to the provider for onUpdate to
		// be called.
		shadowOf(AppWidgetManager.getInstance(context)).bindAppWidgetId(1, new ComponentName(context, UpNewsWidgetProvider.class));
		context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {1}));
		// Delivers the broadcast on the main looper, which calls onUpdate and so starts the fetch
		// thread.
		shadowOf(Looper.getMainLooper()).idle();
		// Waits at most 100 × 50 ms = 5 s and returns even if no news came, so callers must check
		// the result themselves.
		for (int i = 0; i < 100 && RenvalioApplication.mFirstBannerNewsArray.isEmpty(); i++) {
			Thread.sleep(50);
		}
	}

	@Test
	public void updateFillsTheNewsListFromTheServer() throws Exception {
		StandInServer server = new StandInServer(0);
		try {
			updateWidgetAgainst(server.url("/search/search.do"));
		} finally {
			// The news is already copied into memory by this point, so the server can be stopped
			// before the rows are read.
			server.stop();
		}
		Context context = RuntimeEnvironment.getApplication();
		// This is a new factory, and onCreate is not called. A count of 3 shows it reads the
		// shared array that the provider filled.
		RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(NewsListViewService.class).onGetViewFactory(new Intent());
		assertEquals(3, factory.getCount());
		View row = factory.getViewAt(2).apply(context, new FrameLayout(context));
		assertEquals("国家队公布冬训名单", ((TextView) row.findViewById(R.id.mNews_Item_Title)).getText().toString());
	}
}
