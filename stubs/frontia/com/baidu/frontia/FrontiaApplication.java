/*
 * Stand-in for Baidu's Frontia SDK, which no registry serves. It holds only the call that
 * RenvalioApplication makes, so that the application starts; it talks to no Baidu service.
 */
package com.baidu.frontia;

import android.content.Context;

public class FrontiaApplication
{
	public static void initFrontiaApplication(Context context)
	{
	}
}
