/*
 * Writes a bitmap into memory as PNG bytes and reads them back as a stream. Also writes boolean
 * settings into the app's settings preferences; the default-writing method hands off to the plain
 * writer only for keys not yet stored.
 */
package com.renvalio.upnews.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.renvalio.upnews.constants.WidgetConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class Tools
{
	/**
	 * The bitmap encoded as PNG, so no pixel is lost.
	 */
	public static InputStream Bitmap2InputStream(Bitmap bm)
	{
		// The whole encoded image is held in memory twice, once in this buffer and once in the
		// copy that toByteArray makes.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so Android ignores the quality value of 100 for this format.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}

	public static void saveSharedPreferencesBoolValue(Context context, String key, boolean value)
	{
		// commit writes synchronously; its success result is ignored.
		context.getSharedPreferences(WidgetConstants.SETTING_CONFIG_FILENAME, Context.MODE_PRIVATE).edit()
				.putBoolean(key, value).commit();
	}

	/**
	 * Saves value only while key has none, so a value the user chose stays.
	 */
	public static void saveSharedPreferencesBoolDefault(Context context, String key, boolean value)
	{
		// contains checks for the key whatever type its value has, so any stored value blocks the
		// default.
		if (!context.getSharedPreferences(WidgetConstants.SETTING_CONFIG_FILENAME, Context.MODE_PRIVATE).contains(key))
		{
			saveSharedPreferencesBoolValue(context, key, value);
		}
	}
}
