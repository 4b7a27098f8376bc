/*
 * Checks the settings list's factory: its eight rows and their texts. Also checks that building
 * the rows stores defaults for four boolean settings only while they are unset, so a stored choice
 * survives a redraw.
 */
package com.renvalio.upnews.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.renvalio.upnews.R;
import com.renvalio.upnews.constants.WidgetConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceRemoteViewsSettingTest {
	private Context context;
	private RemoteViewsService.RemoteViewsFactory factory;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		factory = Robolectric.setupService(ServiceRemoteViewsSetting.class).onGetViewFactory(new Intent());
		factory.onCreate();
	}

	/**
	 * Inflates the row at position and reads the text of the TextView with the given id.
	 */
	private String text(int position, int id) {
		View row = factory.getViewAt(position).apply(context, new FrameLayout(context));
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void eightRowsWithTheirTexts() {
		assertEquals(8, factory.getCount());
		assertEquals("热点", text(0, R.id.mNews_MyChannel_Hot));
		// Indexed by position; 0 marks rows 0 and 4, whose text this loop does not compare. Row 0
		// is checked above through its own view, and both rows only need to inflate.
		int[] texts = {0, R.string.mNews_Setting_OnlyWifi_Auto_Location, R.string.mNews_Setting_OnlyWifi_Download_Image,
				R.string.mNews_Setting_OnlyWifi_Download_News, 0, R.string.mNews_Setting_NoImage_Mode,
				R.string.mNews_Setting_Delete_Cache, R.string.mNews_Setting_Check_Update};
		for (int position = 1; position < 8; position++) {
			if (texts[position] == 0) {
				assertNotNull(factory.getViewAt(position).apply(context, new FrameLayout(context)));
			} else {
				assertEquals(context.getString(texts[position]), text(position, R.id.mNews_Setting_Content));
			}
		}
		// Position 8 is past the eight rows and gives null.
		assertNull(factory.getViewAt(8));
	}

	@Test
	public void buildingRowsOneTwoThreeAndFiveWritesTheirDefaultsOnce() {
		// Every row is built because the defaults are written while rows 1, 2, 3 and 5 are built.
		for (int position = 0; position < 8; position++) {
			factory.getViewAt(position);
		}
		SharedPreferences sp = context.getSharedPreferences(WidgetConstants.SETTING_CONFIG_FILENAME, Context.MODE_PRIVATE);
		// Robolectric starts each test with empty preferences. Each read uses the opposite of the
		// expected value as its fallback, so a pass proves the default was really stored: true for
		// auto location and image download, false for news download and no-image mode.
		assertTrue(sp.getBoolean(WidgetConstants.SETTING_WIFI_AUTO_LOCATION, false));
		assertTrue(sp.getBoolean(WidgetConstants.SETTING_WIFI_DOWNLOAD_IMAGE, false));
		assertFalse(sp.getBoolean(WidgetConstants.SETTING_WIFI_DOWNLOAD_NEWS, true));
		assertFalse(sp.getBoolean(WidgetConstants.SETTING_NONE_IMAGE, true));

		// A redraw keeps what the user chose.
		sp.edit().putBoolean(WidgetConstants.SETTING_WIFI_AUTO_LOCATION, false).commit();
		factory.getViewAt(1);
		// The fallback is true, so a pass means the stored false survived rebuilding row 1.
		assertFalse(sp.getBoolean(WidgetConstants.SETTING_WIFI_AUTO_LOCATION, true));
	}
}
