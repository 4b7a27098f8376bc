/*
 * Holds one day's date, weather text and temperature as strings. With no getters, toString is the
 * only way to read them.
 */
package com.renvalio.upnews.entities;

/**
 * One day's weather as the server sends it under getWeather. Gson fills the fields by name.
 */
public class Weather
{
	private String date;
	private String weather;
	private String temp;

	@Override
	public String toString()
	{
		return "Weather [date=" + date + ", weather=" + weather + ", temp=" + temp + "]";
	}
}
