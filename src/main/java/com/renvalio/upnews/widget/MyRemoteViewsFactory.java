/*
 * Builds the widget's news rows from RenvalioApplication.mFirstBannerNewsArray, a shared static
 * list that getCount and getViewAt read on every call. Each row shows the title, a "source ·
 * description" line and the update time. It also shows a picture when the image download succeeds,
 * and it carries the News item as a click fill-in extra. Built rows are cached by news id for the
 * life of this factory instance, and onDestroy empties the shared list.
 */
package com.renvalio.upnews.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.renvalio.upnews.R;
import com.renvalio.upnews.application.RenvalioApplication;
import com.renvalio.upnews.entities.News;
import com.renvalio.upnews.http.HttpManager;
import com.renvalio.upnews.utils.Logger;
import com.renvalio.upnews.utils.Tools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Supplies the widget's news rows from RenvalioApplication.mFirstBannerNewsArray, one row per entry
 * in list order.
 */
class MyRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory{
	private static final String TAG = "MyRemoteViewsFactory";
	private final Context mContext;
	public static List<String> mListContent = new ArrayList<String>();
    public static List<String> mListTitle = new ArrayList<String>();
	public static ArrayList<News> mNewsArray = new ArrayList<News>();
	public static String mLocation = "北京市";
	public static LinkedHashMap<String , Bitmap> cacheBmMap = new LinkedHashMap<String, Bitmap>();
	/**
	 * Per-instance cache keyed by News.get_id(). A hit is returned unchanged, so an item that
	 * keeps its id but gets new text or a new image still shows the old row until a new factory is
	 * created.
	 */
	public LinkedHashMap<String, RemoteViews> cacheRvMap = new LinkedHashMap<String, RemoteViews>();

	public MyRemoteViewsFactory(Context context, Intent intent) {
		mContext = context;  
	}

	@Override
	public void onCreate() {
		Logger.e(TAG, ">>>>>>>>service onCreate");
	}

	@Override
	public void onDataSetChanged() {
		Logger.e(TAG, ">>>>>>>>service onDataSetChanged");
	}

	@Override
	public void onDestroy() {
	    // Emptying the application-wide list makes getCount return 0 for any later reader until
	    // the list is filled again.
	    RenvalioApplication.mFirstBannerNewsArray.clear();
		Logger.e(TAG, ">>>>>>>>service onDestroy");
	}

	@Override
	public int getCount() {
		Logger.e(TAG, ">>>>>>>>service getCount");
		return RenvalioApplication.mFirstBannerNewsArray.size();
	}

	@Override
	public RemoteViews getViewAt(int position) {
		 Logger.e(TAG, ">>>>>>getViewAt>>>>Position="+position);
		 RemoteViews rv = null;
		 // A position outside the current list size returns null.
		 if(position >= 0 && position < RenvalioApplication.mFirstBannerNewsArray.size()){
			 final News newsItem = RenvalioApplication.mFirstBannerNewsArray.get(position);
				Logger.e(TAG, ">>>>>>>>> newsItem"+newsItem.toString());
				 // A cache hit skips the image download and the whole row build below.
				 if(cacheRvMap.containsKey(newsItem.get_id())){ //缓存有 就直接从缓存拿出
					rv = cacheRvMap.get(newsItem.get_id());
				 }else{
					rv = new RemoteViews(mContext.getPackageName(),R.layout.layout_widget_list_item);
					String descri = newsItem.getSourceSiteName() + " · " + newsItem.getDescription();
					rv.setTextViewText(R.id.mNews_Item_Descripiton,descri);
					rv.setTextViewText(R.id.mNews_Item_Descripiton_ThreeLine,descri); 
					rv.setTextViewText(R.id.mNews_Item_Title,newsItem.getTitle());
					Logger.e(TAG, ">>>>>>newsImageUrl>>>"+newsItem.getImgUrl());
					 // Downloads synchronously inside getViewAt. A null result selects the
					 // text-only arrangement in the else branch.
					 Bitmap newsImage =	 HttpManager.getBitmapFromServer(newsItem.getImgUrl(), mContext);
					 if(newsImage != null){ 
						 BitmapRegionDecoder brd;
						  try {
							// Re-encodes the bitmap to a stream so the region decoder can crop it.
							// A portrait image keeps only its top half, so 400x600 becomes
							// Rect(0,0,400,300). Square and landscape images pass through
							// uncropped.
							brd = BitmapRegionDecoder.newInstance(Tools.Bitmap2InputStream(newsImage), false);
							 int height = brd.getHeight();
						     int width = brd.getWidth(); 
		                     if(height > width){
		                       newsImage = brd.decodeRegion(new Rect(0, 0,width,height/2), null);
		                     }	
		                     brd.recycle();
						  } catch (IOException e) {
							e.printStackTrace();
						  }		
					    Logger.e(TAG, ">>>>>>>>newsImage>>"+newsImage.toString());
					 	rv.setImageViewBitmap(R.id.mNews_Item_Image, newsImage);
					 	rv.setViewVisibility(R.id.mNews_Item_Image, View.VISIBLE);
					 	// With an image the short description sits beside it. Without one, the
					 	// three-line description takes its place.
					 	rv.setViewVisibility(R.id.mNews_Item_Descripiton_ThreeLine, View.GONE);
					 	rv.setViewVisibility(R.id.mNews_Item_Descripiton, View.VISIBLE);
					 }else{ 
					 	rv.setViewVisibility(R.id.mNews_Item_Descripiton, View.GONE);
					 	rv.setViewVisibility(R.id.mNews_Item_Descripiton_ThreeLine, View.VISIBLE);
					 	rv.setViewVisibility(R.id.mNews_Item_Image, View.GONE); 
					 } 
					 rv.setTextViewText(R.id.mNews_Item_UpdateTime,newsItem.getUpdateTime());
					 Intent intent = new Intent();	 
					 // The fill-in intent is merged into the collection's pending intent template.
					 // Passing a News object through putExtra requires News to be Parcelable or
					 // Serializable.
					 intent.putExtra("key_clicked_news", newsItem);
					 rv.setOnClickFillInIntent(R.id.mNews_Item, intent);
					 cacheRvMap.put(newsItem.get_id(), rv); 
				 }
	        } 
		return rv;
	}

	@Override
	public RemoteViews getLoadingView() {
		// Returning null lets the host use its default loading row.
		return null;
	}

	@Override
	public int getViewTypeCount() {
		// Every row, with or without an image, inflates the same layout, so one type suffices.
		return 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, and the shared array is refilled with other news at the same positions.
		return false;
	}
	

}
