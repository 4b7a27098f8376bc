/*
 * Holds the app-wide constants: server and weather endpoints with the method names sent to them,
 * package-prefixed action strings and extra keys, the settings store name and its keys, and
 * identifiers for setting rows and font sizes. Most fields are final strings; isFirstStart and
 * mMyChannelTags are mutable statics shared across the process. A static block fills
 * mMyChannelTags once, at class load, so lookups by channel key work as soon as the class is first
 * touched.
 */
package com.renvalio.upnews.constants;

import com.renvalio.upnews.R;

import java.util.HashMap;

public class WidgetConstants
{

	/**
	 * The query ends with an open w= parameter, so the location identifier must be appended
	 * directly with no extra separator.
	 */
	public static final String  YAHOO_WEATHER_URL = "http://weather.yahooapis.com/forecastrss?u=c&w=";					//获取天气预报地址
	public static final String 	RENVALIO_WEATHER_URL 				= "http://203.0.113.10/search/search.do";					//获取天气地址
	/**
	 * Ends with command=, so the search text is appended directly and should already be
	 * URL-encoded; output=xml fixes the reply format.
	 */
	public static final String 	YAHOO_WOEID_URL 				= "http://sugg.us.search.yahoo.net/gossip-gl-location/?appid=weather&output=xml&command=";    //获取woeid地址

	/**
	 * Same endpoint as RENVALIO_WEATHER_URL. Requests differ only by the method name that
	 * computeParams puts inside request-body.
	 */
	public static final String  NEWS_SERVER_URL 				= "http://203.0.113.10/search/search.do"; //新闻服务器地址
	/**
	 * Preference in SETTING_CONFIG_FILENAME that points the widget at another news server.
	 */
	public static final String  KEY_SETTING_NEWS_SERVER_URL 	= "key_setting_news_server_url";
	/**
	 * HttpManager.computeParams uses the method name as the key inside request-body; the two
	 * parsers read replies back under the literals newsFetch and getWeather, so changing these
	 * values alone would break parsing.
	 */
	public static final String  METHOD_FETCH_NEWS 				= "newsFetch"; 	//获取新闻方法
	public static final String  METHOD_FETCH_WEATHER				= "getWeather"; //获取天气预报方法
	
	/**
	 * Non-final and static, so it is shared process-wide and returns to true whenever the process
	 * is recreated; nothing here persists it.
	 */
	public static  boolean     isFirstStart				= true;

	/**
	 * Action strings share the package prefix; anything matching on them compares the full value,
	 * so renaming a field is harmless but changing a value is not.
	 */
	public static final String ACTION_WIDGET_REFRESAH   = "com.renvalio.upnews.WIDGET_REFRESAH";
	public static final String ACTION_UPDATE_ALL  		= "com.renvalio.upnews.UPDATE_ALL";
	public static final String ACTION_LISTVIEW_ITEM_ONCLICK  	= "com.renvalio.upnews.LISTVIEW_ITEM_ONCLICK";
	public static final String KEY_LISTVIEW_POSITION 		= "key_listview_position";
	public static final String KEY_CLICKED_NEWS 		= "key_clicked_news";

	public static final String KEY_NEWS_CONTENT = "key_news_content";

	public static final String ACTION_WIDGET_BANNER_FIRST_ONCLICK   = "com.renvalio.upnews.WIDGET_BANNER_FIRST_ONCLICK";
	public static final String ACTION_WIDGET_BANNER_SECOND_ONCLICK   = "com.renvalio.upnews.WIDGET_BANNER_SECOND_ONCLICK";
	public static final String ACTION_WIDGET_BANNER_THIRD_ONCLICK   = "com.renvalio.upnews.WIDGET_BANNER_THIRD_ONCLICK";
	public static final String ACTION_WIDGET_BANNER_FOURTH_ONCLICK =  "com.renvalio.upnews.WIDGET_BANNER_FOURTH_ONCLICK";

	public static final String ACTION_WIDGET_SETTING_ITEM_ONCLICK = "com.renvalio.upnews.WIDGET_SETTING_ITEM_ONCLICK";

	/**
	 * Like the other static final primitives and literals here, this is a compile-time constant
	 * inlined into the classes that read it, so changing it requires recompiling them.
	 */
	public static final int  WIDGET_DISPLAY_NEWS_NUMBER = 20;
	public static final String KEY_SETTING_ITEM_POSITION  = "key_widget_setting_item_position";

	public static final String SETTING_ITEM_NONE_IAMGE_MODE  = "setting_item_none_iamge_mode";
	public static final String  SETTING_ITEM_WIFI_DOWNLOAD_IMAGE = "setting_item_wifi_download_image";
	public static final String  SETTING_ITEM_WIFI_DOWNLOAD_NEWS = "setting_item_wifi_download_news";
	public static final String  SETTING_ITEM_WIFI_LOCATION = "setting_item_wifi_location";
	public static final String  SETTING_ITEM_FONT_SIZE = "setting_item_font_size";
	public static final String  SETTING_ITEM_SHARE = "setting_item_share";

	public static final String  SETTING_ITEM_CHECK_UPDATE = "setting_item_check_update";
	public static final String  SETTING_ITEM_DELETE_CACHE= "setting_item_delete_cache";

	public static final String  SETTING_ITEM_ABOUT= "setting_item_about";
	public static final String SETTING_CONFIG_FILENAME  ="setting_config";
	
	public static final String  KEY_SETTING_SELECTED_CHANNEL  = "key_setting_selected_channel";
	public static final String  KEY_SETTING_MYCHANNEL = "key_setting_my_channel";
	public static final String  KEY_SETTING_MYCHANNEL_NAME = "key_setting_mychannel_name";
	public static final String KEY_SETTING_WIFI_DOWNLOAD_NEWS ="key_setting_wifi_download_news";
	public static final String KEY_SETTING_WIFI_DOWNLOAD_IMAGE ="key_setting_wifi_download_image";
	public static final String KEY_SETTING_WIFI_LOCATION="key_setting_wifi_location";
	public static final String KEY_SETTING_NONE_IMAGE_MODE="key_setting_none_image_mode";

	/**
	 * A second family of setting names without the KEY_ prefix; values such as
	 * setting_wifi_download_news differ from key_setting_wifi_download_news, so the two sets are
	 * not interchangeable.
	 */
	public static final String SETTING_WIFI_DOWNLOAD_NEWS = "setting_wifi_download_news";
	public static final String SETTING_WIFI_DOWNLOAD_IMAGE = "setting_wifi_download_image";
	public static final String SETTING_WIFI_AUTO_LOCATION = "setting_wifi_auto_location";
	
	public static final String SETTING_NONE_IMAGE="setting_none_image";
	public static final String  SETTING_PRESENT_BANNER_NAME = "setting_present_banner_name";

	public static final String SETTING_FONT_SIZE = "setting_font_size";
	public static final String SETTING_FONTSIZE_EXTRA_LARGE = "setting_fontsize_extra_large";
	public static final String SETTING_FONTSIZE_LARGE ="setting_fontsize_large";
	public static final String SETTING_FONTSIZE_NORMAL = "setting_fontsize_normal";
	public static  final String SETTING_FONTSIZE_SMALL = "setting_fontsize_small";
	public static final String KEY_SETTING_FONT_SIZE ="key_setting_font_size";
	public static final int SETTING_MYCHANNEL_SELECTED_MAXNUMBER = 2;


	/**
	 * Two-level map: the outer key is a channel key string whose value is a one-entry map from the
	 * matching R.id view id to the display label. Example: get("mNews_MyChannel_Hot") yields
	 * {R.id.mNews_MyChannel_Hot → 热点}. It is a plain, public HashMap with no synchronisation.
	 */
	public static HashMap<String,HashMap<Integer,String>> mMyChannelTags = new HashMap<String,HashMap<Integer,String>>();

	
	/**
	 * Runs once when the class initialises, before any read of mMyChannelTags; each block builds a
	 * fresh inner map so no two entries share an instance.
	 */
	static
	{
		HashMap<Integer,String> hashmap1 = new HashMap<Integer,String>();
		hashmap1.put(R.id.mNews_MyChannel_Hot,"热点");
		mMyChannelTags.put("mNews_MyChannel_Hot",hashmap1);
		
		HashMap<Integer,String> hashmap2 = new HashMap<Integer,String>();
		hashmap2.put(R.id.mNews_MyChannel_Finance,"财经");
		mMyChannelTags.put("mNews_MyChannel_Finance",hashmap2);
		
		HashMap<Integer,String> hashmap3 = new HashMap<Integer,String>();
		hashmap3.put(R.id.mNews_MyChannel_Science,"科技");
		mMyChannelTags.put("mNews_MyChannel_Science",hashmap3);
		
		HashMap<Integer,String> hashmap4 = new HashMap<Integer,String>();
		hashmap4.put(R.id.mNews_MyChannel_Military,"军事");
		mMyChannelTags.put("mNews_MyChannel_Military",hashmap4);
		
		HashMap<Integer,String> hashmap5 = new HashMap<Integer,String>();
		hashmap5.put(R.id.mNews_MyChannel_Car,"汽车");
		mMyChannelTags.put("mNews_MyChannel_Car",hashmap5);
		
		HashMap<Integer,String> hashmap6 = new HashMap<Integer,String>();
		hashmap6.put(R.id.mNews_MyChannel_PE,"体育");
		mMyChannelTags.put("mNews_MyChannel_PE",hashmap6);
		
		HashMap<Integer,String> hashmap7 = new HashMap<Integer,String>();
		hashmap7.put(R.id.mNews_MyChannel_Woman,"女人");
		mMyChannelTags.put("mNews_MyChannel_Woman",hashmap7);
		
		HashMap<Integer,String> hashmap8 = new HashMap<Integer,String>();
		hashmap8.put(R.id.mNews_MyChannel_Entertain,"娱乐");
		mMyChannelTags.put("mNews_MyChannel_Entertain",hashmap8);
		
		HashMap<Integer,String> hashmap9 = new HashMap<Integer,String>();
		hashmap9.put(R.id.mNews_MyChannel_Cate,"美食");
		mMyChannelTags.put("mNews_MyChannel_Cate",hashmap9);
		
		
		HashMap<Integer,String> hashmap10 = new HashMap<Integer,String>();
		hashmap10.put(R.id.mNews_MyChannel_Game,"游戏");
		mMyChannelTags.put("mNews_MyChannel_Game",hashmap10);
		
		HashMap<Integer,String> hashmap11 = new HashMap<Integer,String>();
		hashmap11.put(R.id.mNews_MyChannel_Funny,"搞笑");
		mMyChannelTags.put("mNews_MyChannel_Funny",hashmap11);
		
		HashMap<Integer,String> hashmap12 = new HashMap<Integer,String>();
		hashmap12.put(R.id.mNews_MyChannel_Onstellation,"星座");
		mMyChannelTags.put("mNews_MyChannel_Onstellation",hashmap12);
	}

}
