/*
 * Runs HttpManager against a local StandInServer that is started before each test and stopped
 * after it. The tests cover gzip news and weather replies, empty results for a method the server
 * rejects, image fetch failures with and without a network, and log uploads. The fetch and parse
 * calls run on the test thread, except one image fetch that must run on a thread without a looper.
 */
package com.renvalio.upnews.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.renvalio.upnews.constants.ActivityConstants;
import com.renvalio.upnews.constants.WidgetConstants;
import com.renvalio.upnews.entities.News;
import com.renvalio.upnews.entities.Weather;
import com.renvalio.upnews.stubs.StandInServer;
import com.renvalio.upnews.utils.DeviceStateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
	private StandInServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the OS pick a free port; url() then builds addresses on that port.
		server = new StandInServer(0);
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void newsFetchParsesTheGzipReply() throws Exception {
		ArrayList<News> news = HttpManager.parseRes2NewsArr(HttpManager.getResouceFromServer(context,
				server.url("/search/search.do"), WidgetConstants.METHOD_FETCH_NEWS, null));
		assertEquals(3, news.size());
		assertEquals("北京迎来今冬初雪", news.get(0).getTitle());
		// The server prefixes relative image paths with the request's Host, so the expected URL
		// carries this run's port.
		assertEquals(server.url("/images/portrait.png"), news.get(0).getImgUrl());
	}

	@Test
	public void weatherFetchParsesTheGzipReply() throws Exception {
		ArrayList<Weather> days = HttpManager.parseRes2WeatherArr(HttpManager.getResouceFromServer(context,
				server.url("/search/search.do"), WidgetConstants.METHOD_FETCH_WEATHER, null));
		assertEquals(2, days.size());
		assertTrue(days.get(0).toString().contains("小雪"));
	}

	@Test
	public void nonOkStatusGivesEmptyLists() throws Exception {
		String url = server.url("/search/search.do");
		// The server answers an unknown method with status 400, and both parsers turn that into an
		// empty list instead of throwing.
		assertTrue(HttpManager.parseRes2NewsArr(HttpManager.getResouceFromServer(context, url, "noSuchMethod", null)).isEmpty());
		assertTrue(HttpManager.parseRes2WeatherArr(HttpManager.getResouceFromServer(context, url, "noSuchMethod", null)).isEmpty());
	}

	@Test
	public void failedImageFetchToastsOnlyWhenTheNetworkIsDown() throws Exception {
		// Nothing listens on port 1 of the loopback address, so the connection is refused at once.
		String refused = "http://127.0.0.1:1/images/portrait.png";
		assertNull(HttpManager.getBitmapFromServer(refused, context));
		// While a network is reported as present, a failed fetch returns null and shows no toast.
		assertNull(ShadowToast.getLatestToast());

		// With no active network, the connectivity check inside the image fetch sees the device as
		// offline.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The list's rows fetch their images on a binder thread, which has no looper.
		final Throwable[] failure = new Throwable[1];
		// An exception or failed assert on another thread would not fail the test, so it is caught
		// and checked after join.
		Thread fetch = new Thread(() -> {
			try {
				assertNull(HttpManager.getBitmapFromServer(refused, context));
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		fetch.start();
		fetch.join();
		assertNull(failure[0]);
		// The toast is posted to the main looper, so the looper must run idle before the toast can
		// be read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("亲，网络不可用^_^", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logUploadSendsItsParametersWithWholeSecondsOfAtLeastOne() throws Exception {
		ActivityConstants.UPLOAD_SERVER_URL = server.url("/log/uplog");
		// 2500 ms is expected to arrive as "2", and 800 ms, under a second, as "1".
		HttpManager.uploadLog(context, 2500, "http://news/1", "open");
		HttpManager.uploadLog(context, 800, "http://news/2", "close");
		// Uploads run in the background, so this polls for both of them, up to 100 × 50 ms = 5 s.
		for (int i = 0; i < 100 && server.uploads.size() < 2; i++) {
			Thread.sleep(50);
		}
		// The two uploads may arrive in either order, so they are keyed by their method.
		Map<String, Map<String, String>> byMethod = new HashMap<String, Map<String, String>>();
		for (Map<String, String> upload : server.uploads) {
			byMethod.put(upload.get(ActivityConstants.METHOD), upload);
		}
		assertEquals("2", byMethod.get("open").get(ActivityConstants.COS_DURATION));
		assertEquals("http://news/1", byMethod.get("open").get(ActivityConstants.SOURCE_URL));
		// The device id sent is the same install id that getUUID stored.
		assertEquals(DeviceStateUtil.getUUID(context), byMethod.get("open").get(ActivityConstants.DEVICE_ID));
		assertEquals("1", byMethod.get("close").get(ActivityConstants.COS_DURATION));
	}
}
