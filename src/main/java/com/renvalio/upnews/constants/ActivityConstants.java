package com.renvalio.upnews.constants;

/**
 * Query parameter names for usage-log uploads. HttpManager.uploadLog sends them as GET parameters.
 */
public class ActivityConstants
{
	/**
	 * Not final, so any code can reassign these values at runtime.
	 */
	public static	String 	UPLOAD_SERVER_URL				= "http://api.newsapp.example/log/uplog"; 					//日志上传服务器地址

	
	//以下是记录使用信息使用到的参数

	public static  String  USER_ID						= "user_id"; 		//用户唯一标识，这里使用设备 ID。
	public static  String  SOURCE_URL      				= "source_url"; 	//用户操作的来源地址。

	public static  String  COS_DURATION					= "cos_duration"; 	//用户在上一个页面的停留的时间。单位为 s。
	public static  String  APK_VERSION					= "apk_version"; 	//产品版本。
	public static  String  APK_SOURCE					= "apk_source"; 	//产品来源。
	public static  String  DEVICE_ID					= "device_id"; 		//设备唯一 ID。
	public static  String  OS_VERSION					= "os_version"; 	//设备操作系统版本。
	public static  String  IP_ADDRESS					= "ip_address"; 	//用户当前的 IP 地址。
	public static  String  METHOD						= "method"; 		//用户的操作行为。
	public static  String  NETWORK_STATUS				= "network_status"; //用户的当前所处网络状态

}
