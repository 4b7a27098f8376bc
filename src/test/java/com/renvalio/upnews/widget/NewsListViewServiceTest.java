/*
 * Drives the news list's RemoteViewsFactory as a launcher would. setUp fills the shared
 * RenvalioApplication.mFirstBannerNewsArray with the server's three items, then creates the
 * factory and calls onCreate. Each row's RemoteViews is inflated into a FrameLayout so its views
 * can be inspected. The tests cover row texts, image cropping and hiding, out-of-range positions
 * and onDestroy.
 */
package com.renvalio.upnews.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.renvalio.upnews.R;
import com.renvalio.upnews.application.RenvalioApplication;
import com.renvalio.upnews.constants.WidgetConstants;
import com.renvalio.upnews.http.HttpManager;
import com.renvalio.upnews.stubs.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsListViewServiceTest {
	private StandInServer server;
	private Context context;
	private RemoteViewsService.RemoteViewsFactory factory;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(0);
		context = RuntimeEnvironment.getApplication();
		// The array is static and outlives each test, so it is cleared before it is refilled.
		RenvalioApplication.mFirstBannerNewsArray.clear();
		RenvalioApplication.mFirstBannerNewsArray.addAll(HttpManager.parseRes2NewsArr(HttpManager.getResouceFromServer(
				context, server.url("/search/search.do"), WidgetConstants.METHOD_FETCH_NEWS, null)));
		factory = Robolectric.setupService(NewsListViewService.class).onGetViewFactory(new Intent());
		factory.onCreate();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private View row(int position) {
		// apply inflates the RemoteViews into real views, as the launcher would.
		return factory.getViewAt(position).apply(context, new FrameLayout(context));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static Bitmap image(View row) {
		// Only valid for rows whose image is shown; a hidden or empty image makes the cast or the
		// getBitmap call fail.
		return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.mNews_Item_Image)).getDrawable()).getBitmap();
	}

	@Test
	public void rowsCarryTitleSourceDescriptionAndTime() {
		assertEquals(3, factory.getCount());
		View row = row(1);
		assertEquals("新能源车销量再创新高", text(row, R.id.mNews_Item_Title));
		// The description line joins the source site name and the description with " · ".
		assertEquals("财经网 · 十一月销量同比增长三成。", text(row, R.id.mNews_Item_Descripiton));
		assertEquals("2026-12-16 07:45", text(row, R.id.mNews_Item_UpdateTime));
	}

	@Test
	public void portraitImageIsCutToItsTopHalfAndLandscapeStaysWhole() {
		View portrait = row(0);
		assertEquals(View.VISIBLE, portrait.findViewById(R.id.mNews_Item_Image).getVisibility());
		// When an image is shown, the three-line description stays hidden.
		assertEquals(View.GONE, portrait.findViewById(R.id.mNews_Item_Descripiton_ThreeLine).getVisibility());
		// The portrait picture is cut to its top half, so 40 wide by 45 high means a 40 by 90
		// source.
		assertEquals(40, image(portrait).getWidth());
		assertEquals(45, image(portrait).getHeight());
		Bitmap landscape = image(row(1));
		// A wider-than-tall picture, here 90 by 40, is shown at its full size.
		assertEquals(90, landscape.getWidth());
		assertEquals(40, landscape.getHeight());
	}

	@Test
	public void itemWithoutImageShowsTheThreeLineDescription() {
		View row = row(2);
		assertEquals(View.GONE, row.findViewById(R.id.mNews_Item_Image).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.mNews_Item_Descripiton).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.mNews_Item_Descripiton_ThreeLine).getVisibility());
		// Without an image, the wider three-line field carries the same source and description
		// text.
		assertEquals("体育周报 · 二十六名球员入选，三名新人首次入围。", text(row, R.id.mNews_Item_Descripiton_ThreeLine));
	}

	@Test
	public void positionOutOfRangeGivesNullAndOnDestroyEmptiesTheList() {
		// Position 3 is past the three items and gives null rather than throwing.
		assertNull(factory.getViewAt(3));
		factory.onDestroy();
		// After onDestroy the factory reports no rows.
		assertEquals(0, factory.getCount());
	}
}
