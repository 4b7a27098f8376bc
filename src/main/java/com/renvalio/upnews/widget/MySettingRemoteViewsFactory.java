/*
 * Builds the eight fixed rows of a widget settings list: a channel panel, three toggle rows, a
 * divider, a fourth toggle row and two action rows. Each clickable view gets a fill-in intent with
 * the action "com.renvalio.upnews.WIDGET_SETTING_ITEM_ONCLICK" and one extra naming the row or the
 * channel. The host merges that intent into the collection's pending intent template. No state is
 * kept beyond the context, so every getViewAt call rebuilds its row from scratch.
 */
package com.renvalio.upnews.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.renvalio.upnews.R;
import com.renvalio.upnews.constants.WidgetConstants;
import com.renvalio.upnews.utils.Logger;
import com.renvalio.upnews.utils.Tools;

import java.util.HashMap;
import java.util.Map;

class MySettingRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory{
	 private static final String TAG = "MySettingRemoteViewsFactory";
	 private Context mContext;
	 public MySettingRemoteViewsFactory(Context context, Intent intent) {
		 mContext = context;
	 }
	@Override
	public void onCreate() {
		Logger.e(TAG, ">>>>>>>>>>>MySettingRemoteViewsFactory>>>onCreate");
	}

	@Override
	public RemoteViews getViewAt(int position) {
		Logger.e(TAG, ">>>>>>>>>>>MySettingRemoteViewsFactory>>>getViewAt");
		RemoteViews rv = null;
		// Positions 0 to 7 match getCount. Any other position returns null.
		if(position == 0){
			rv = new RemoteViews(mContext.getPackageName(),R.layout.layout_banner_setting_my_channel);
			// Each channel key maps Integer view ids to strings. Every view id listed under a
			// channel gets an intent carrying that channel's key, and the string values are not
			// read here.
			HashMap<String ,HashMap<Integer ,String>> myChannelTags =  WidgetConstants.mMyChannelTags;
			for (Map.Entry<String, HashMap<Integer, String>> entryMap: myChannelTags.entrySet()) {
				 HashMap<Integer, String> value = entryMap.getValue();
				 for(Map.Entry<Integer, String> entry : value.entrySet()){
					 Intent fillingIntent = new Intent("com.renvalio.upnews.WIDGET_SETTING_ITEM_ONCLICK").putExtra("key_setting_my_channel",entryMap.getKey());     
					 rv.setOnClickFillInIntent(entry.getKey(), fillingIntent);  
				 } 
			}
		}else  if(position == 1){
			rv = new RemoteViews(mContext.getPackageName(),R.layout.layout_widget_settinglist_wifi_location_item);
			// The icon is set as the view's background through a method named by string, so the
			// target view must expose setBackgroundResource(int).
			rv.setInt(R.id.mNews_Setting_Icon,"setBackgroundResource" ,R.drawable.widget_setting_wifi); //背景图片设置
			rv.setTextViewText(R.id.mNews_Setting_Content, mContext.getResources().getText(R.string.mNews_Setting_OnlyWifi_Auto_Location)); 
			Intent intent = new Intent("com.renvalio.upnews.WIDGET_SETTING_ITEM_ONCLICK");
			intent.putExtra("key_widget_setting_item_position", "setting_item_wifi_location");
			// The receiver tells rows apart only by this extra's string value, so it must compare
			// against the exact text used here.
			rv.setOnClickFillInIntent(R.id.mNews_Setting_Item_Wifi_Location, intent);
			// Building this row writes the preference's default, here true, unless the preference
			// is already set, so a redraw keeps the user's choice. Rows 2, 3 and 5 do the same with
			// true, false and false.
			Tools.saveSharedPreferencesBoolDefault(mContext, "setting_wifi_auto_location", true);
		}else  if(position == 2){
			rv = new RemoteViews(mContext.getPackageName(),R.layout.layout_widget_settinglist_wifi_download_image);
			rv.setInt(R.id.mNews_Setting_Icon,"setBackgroundResource" ,R.drawable.widget_setting_onlywifi_image); 
			rv.setTextViewText(R.id.mNews_Setting_Content, mContext.getResources().getText(R.string.mNews_Setting_OnlyWifi_Download_Image));
			Intent intent = new Intent("com.renvalio.upnews.WIDGET_SETTING_ITEM_ONCLICK");
			intent.putExtra("key_widget_setting_item_position", "setting_item_wifi_download_image");
			rv.setOnClickFillInIntent(R.id.mNews_Setting_Item_Wifi_Download_Image, intent);
			Tools.saveSharedPreferencesBoolDefault(mContext, "setting_wifi_download_image", true);
		}else  if(position == 3){
			rv = new RemoteViews(mContext.getPackageName(),R.layout.layout_widget_settinglist_wifi_download_news);
			rv.setInt(R.id.mNews_Setting_Icon,"setBackgroundResource" ,R.drawable.widget_setting_onlywifi_news); 
			rv.setTextViewText(R.id.mNews_Setting_Content, mContext.getResources().getText(R.string.mNews_Setting_OnlyWifi_Download_News));
			Intent intent = new Intent("com.renvalio.upnews.WIDGET_SETTING_ITEM_ONCLICK");
			intent.putExtra("key_widget_setting_item_position", "setting_item_wifi_download_news");
			rv.setOnClickFillInIntent(R.id.mNews_Setting_Item_Wifi_Download_News, intent);
			Tools.saveSharedPreferencesBoolDefault(mContext, "setting_wifi_download_news", false);
		}else  if(position == 4){
			// The divider gets no click intent and writes no preference.
			rv = new RemoteViews(mContext.getPackageName(),R.layout.layout_widget_settinglist_divider);
		}else  if(position == 5){
			rv = new RemoteViews(mContext.getPackageName(),R.layout.layout_widget_settinglist_wifi_noimage_mode);
			rv.setInt(R.id.mNews_Setting_Icon,"setBackgroundResource" ,R.drawable.widget_setting_no_image); 
			rv.setTextViewText(R.id.mNews_Setting_Content, mContext.getResources().getText(R.string.mNews_Setting_NoImage_Mode));
			Intent intent = new Intent("com.renvalio.upnews.WIDGET_SETTING_ITEM_ONCLICK");
			intent.putExtra("key_widget_setting_item_position", "setting_item_none_iamge_mode");
			rv.setOnClickFillInIntent(R.id.mNews_Setting_Item_Wifi_No_Image_Mode, intent); 
			Tools.saveSharedPreferencesBoolDefault(mContext, "setting_none_image",false);
		}else if(position == 6){
			rv = new RemoteViews(mContext.getPackageName(),R.layout.layout_widget_settinglist_common_item); 
			rv.setInt(R.id.mNews_Setting_Icon,"setBackgroundResource" ,R.drawable.widget_setting_delete_cache); 
			rv.setTextViewText(R.id.mNews_Setting_Content, mContext.getResources().getText(R.string.mNews_Setting_Delete_Cache));
			Intent intent = new Intent("com.renvalio.upnews.WIDGET_SETTING_ITEM_ONCLICK");
			intent.putExtra("key_widget_setting_item_position", "setting_item_delete_cache");
			// Rows 6 and 7 use the same layout and the same clickable id, so only the extra value
			// distinguishes them.
			rv.setOnClickFillInIntent(R.id.mNews_Setting_Item, intent);
		}else if(position == 7){
			rv = new RemoteViews(mContext.getPackageName(),R.layout.layout_widget_settinglist_common_item); 
			rv.setInt(R.id.mNews_Setting_Icon,"setBackgroundResource" ,R.drawable.widget_setting_check_update); 
			rv.setTextViewText(R.id.mNews_Setting_Content, mContext.getResources().getText(R.string.mNews_Setting_Check_Update));
			// Only row 7 sets the right arrow. Row 6 keeps whatever the shared layout defines for
			// that view.
			rv.setInt(R.id.mNews_Setting_Forword,"setBackgroundResource" ,R.drawable.widget_setting_arrow_right); 
			Intent intent = new Intent("com.renvalio.upnews.WIDGET_SETTING_ITEM_ONCLICK");
			intent.putExtra("key_widget_setting_item_position", "setting_item_check_update");
			rv.setOnClickFillInIntent(R.id.mNews_Setting_Item, intent);
		}
		return rv;
	}

	@Override
	public void onDataSetChanged() {
		Logger.e(TAG, ">>>>>>>>>>>MySettingRemoteViewsFactory>>>onDataSetChanged");
	}

	@Override
	public int getCount() {
		Logger.e(TAG, ">>>>>>>>>>>MySettingRemoteViewsFactory>>>getCount");
		// Must stay equal to the number of branches in getViewAt.
		return 8;
	}

	@Override
	public void onDestroy() {
		Logger.e(TAG, ">>>>>>>>>>>MySettingRemoteViewsFactory>>>onDestroy");
	}

	@Override
	public RemoteViews getLoadingView() {
		Logger.e(TAG, ">>>>>>>>>>>MySettingRemoteViewsFactory>>>getLoadingView");
		// Returning null lets the host use its default loading row.
		return null;
	}

	@Override
	public int getViewTypeCount() {
		// Seven distinct layouts are used. Positions 0 to 5 each inflate their own layout, and
		// positions 6 and 7 share the common item layout.
		return 7;
	}

	@Override
	public long getItemId(int position) {
		Logger.e(TAG, ">>>>>>>>>>>MySettingRemoteViewsFactory>>>getItemId");
		return position;
	}

	@Override
	public boolean hasStableIds() {
		Logger.e(TAG, ">>>>>>>>>>>MySettingRemoteViewsFactory>>>hasStableIds");
		// Ids are positions, and each position always yields the same kind of row.
		return true;
	}

}
