/*
 * Stand-in for LitePal 1.x (org.litepal), which no registry serves: the application class that
 * gives LitePal the app's context.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}

	public static Context getContext() {
		return context;
	}
}
