/*
 * Static helpers: a one-time Universal-Image-Loader set-up, plus screen width and dp conversion
 * from the display metrics.
 */
package com.sytanor.mtpatent.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * App-wide helpers: the image loader set-up and screen sizes.
 */
public class APPUtils {

	/**
	 * Initialises Universal-Image-Loader, which the screens call through ImageLoader.getInstance().
	 */
	public static void configImageLoader(Context context) {
		// Memory and disk caching become the defaults for every display call that passes no
		// options of its own.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(options)
				.threadPoolSize(3)
				.build();
		// This must run before any image is displayed through the singleton.
		ImageLoader.getInstance().init(config);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(Context context, int dp) {
		// Adding 0.5 before the cast rounds instead of truncating: 15 dp at density 1.5 gives 22.5
		// + 0.5, which becomes 23 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
