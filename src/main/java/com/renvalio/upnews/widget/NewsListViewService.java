/*
 * Gives the widget host a MyRemoteViewsFactory built on the application context whenever it asks
 * for the news list.
 */
package com.renvalio.upnews.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class NewsListViewService extends RemoteViewsService {
	
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
	      return new MyRemoteViewsFactory(getApplicationContext(), intent);  
	}

}
