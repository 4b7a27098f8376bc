/*
 * Plain data holder for one news item. Nothing in the shown code sets its six string fields, which
 * are read only through getters, and toString prints all of them.
 */
package com.renvalio.upnews.entities;

import java.io.Serializable;

/**
 * One news item as the news server sends it under newsFetch.list. Gson fills the fields by name.
 */
public class News implements Serializable
{
	/**
	 * Fixed at 1L, so serialized copies stay readable across builds until this value is changed.
	 */
	private static final long serialVersionUID = 1L;

	private String _id;
	private String title;
	private String description;
	private String sourceSiteName;
	private String imgUrl;
	/**
	 * Kept as the server's text and not parsed here; the news row shows it unchanged.
	 */
	private String updateTime;

	public String get_id()
	{
		return _id;
	}

	public String getTitle()
	{
		return title;
	}

	public String getDescription()
	{
		return description;
	}

	public String getSourceSiteName()
	{
		return sourceSiteName;
	}

	public String getImgUrl()
	{
		return imgUrl;
	}

	public String getUpdateTime()
	{
		return updateTime;
	}

	@Override
	public String toString()
	{
		return "News [_id=" + _id + ", title=" + title + ", description=" + description + ", sourceSiteName="
				+ sourceSiteName + ", imgUrl=" + imgUrl + ", updateTime=" + updateTime + "]";
	}
}
