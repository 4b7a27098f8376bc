/*
 * Gives the widget host a MySettingRemoteViewsFactory built on the application context whenever it
 * asks for the settings list.
 */
package com.renvalio.upnews.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class ServiceRemoteViewsSetting extends RemoteViewsService{
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		  return new MySettingRemoteViewsFactory(getApplicationContext(), intent);  
	}

}
