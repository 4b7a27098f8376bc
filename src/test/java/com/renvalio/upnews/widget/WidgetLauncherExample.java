/*
 * Reuses UpNewsWidgetProviderTest.updateWidgetAgainst to update the widget against the address in
 * the upnews.server property, then builds fresh factories for both lists. It prints each news
 * row's visible texts with its image size, and each settings row's visible texts. It makes no
 * assertions, so it passes even when no news arrives and simply prints "news rows: 0".
 */
package com.renvalio.upnews.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.renvalio.upnews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example, not part of the default test run: does the launcher's part against the stand-in server
 * started by hand and prints every row that the widget's two lists give (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetLauncherExample {

	@Test
	public void printWidgetRows() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// A different server can be chosen with -Dupnews.server; otherwise a server on local port
		// 8080 is expected.
		UpNewsWidgetProviderTest.updateWidgetAgainst(System.getProperty("upnews.server", "http://127.0.0.1:8080/search/search.do"));

		RemoteViewsService.RemoteViewsFactory news = Robolectric.setupService(NewsListViewService.class).onGetViewFactory(new Intent());
		System.out.println("news rows: " + news.getCount());
		for (int position = 0; position < news.getCount(); position++) {
			View row = news.getViewAt(position).apply(context, new FrameLayout(context));
			ImageView image = row.findViewById(R.id.mNews_Item_Image);
			// A hidden image counts as none; a shown image must be a BitmapDrawable for the cast
			// to work.
			Bitmap bitmap = image.getVisibility() == View.VISIBLE ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
			// Printed as width x height, for example "40x45" for the cropped portrait item.
			String size = bitmap != null ? bitmap.getWidth() + "x" + bitmap.getHeight() : "none";
			System.out.println(position + ": " + texts(row) + "image " + size);
		}

		RemoteViewsService.RemoteViewsFactory settings = Robolectric.setupService(ServiceRemoteViewsSetting.class).onGetViewFactory(new Intent());
		System.out.println("settings rows: " + settings.getCount());
		for (int position = 0; position < settings.getCount(); position++) {
			System.out.println(position + ": " + texts(settings.getViewAt(position).apply(context, new FrameLayout(context))));
		}
	}

	/** The texts of the visible TextViews in the row, in layout order. */
	private static String texts(View view) {
		// A hidden view is skipped together with all its children, so a GONE description field
		// adds nothing.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			// Each text is followed by " | ", so a title and a time give "title | time | ".
			return ((TextView) view).getText() + " | ";
		}
		StringBuilder sb = new StringBuilder();
		// Children are visited depth-first in layout order; views that are neither text nor group,
		// such as images, add nothing.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
