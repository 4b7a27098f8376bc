/*
 * Gathers facts about the device and this install for the usage log and request head. These are a
 * random id made once and stored in the settings preferences, the app version and installer, the
 * OS release, the first non-loopback IPv4 address and the connection type. The methods share no
 * state except that stored id. Most return null when the system cannot answer.
 */
package com.renvalio.upnews.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.renvalio.upnews.constants.WidgetConstants;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.UUID;

/**
 * What the usage log and the request head say about this device and this install.
 */
public class DeviceStateUtil
{
	private static final String TAG = "DeviceStateUtil";
	/**
	 * Preference key holding the install id; renaming it makes every install generate and store a
	 * new id.
	 */
	private static final String KEY_DEVICE_UUID = "key_device_uuid";

	/**
	 * Made once, then kept in the setting preferences.
	 */
	public static synchronized String getUUID(Context context)
	{
		// Uses the same settings file as Tools and the widget provider, so clearing that file also
		// clears the id.
		SharedPreferences sp = context.getSharedPreferences(WidgetConstants.SETTING_CONFIG_FILENAME, Context.MODE_PRIVATE);
		String uuid = sp.getString(KEY_DEVICE_UUID, null);
		// The method is synchronized, so two threads can't both find no id and each store a
		// different one. commit writes to disk before returning, so later calls read the same id.
		if (uuid == null)
		{
			uuid = UUID.randomUUID().toString();
			sp.edit().putString(KEY_DEVICE_UUID, uuid).commit();
		}
		return uuid;
	}

	public static String getApkVersion(Context context)
	{
		try
		{
			// Only a missing package is caught, and it gives null.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e)
		{
			Logger.e(TAG, "no package info " + e);
			return null;
		}
	}

	/**
	 * The package that installed this APK, null when it was not installed by a store.
	 */
	public static String getApkSource(Context context)
	{
		return context.getPackageManager().getInstallerPackageName(context.getPackageName());
	}

	public static String getOsVersion()
	{
		return Build.VERSION.RELEASE;
	}

	/**
	 * The first IPv4 address of this device that is not a loopback one.
	 */
	public static String getIpAddress(Context context)
	{
		try
		{
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
			{
				for (InetAddress address : Collections.list(ni.getInetAddresses()))
				{
					// IPv6 and loopback addresses are skipped. Interfaces come in the order the
					// system lists them, so with both Wi-Fi and mobile up, either address may be
					// the one returned.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address)
					{
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e)
		{
			Logger.e(TAG, "no network interfaces " + e);
		}
		// Reached when no interface has a non-loopback IPv4 address, or when listing the
		// interfaces fails.
		return null;
	}

	/**
	 * "wifi", "mobile" or "none".
	 */
	public static String getNetworkType(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network means the device is offline, and it is treated like a network that
		// is present but not connected.
		if (info == null || !info.isConnected())
		{
			return "none";
		}
		// Any connected type other than Wi-Fi, such as Ethernet, is reported as "mobile".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}
}
