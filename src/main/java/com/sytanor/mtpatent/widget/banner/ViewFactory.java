/*
 * Makes banner page views. Each call creates a new ImageView and asks Universal Image Loader to
 * load url into it asynchronously. The global ImageLoader must be initialised before the first
 * call, or it throws IllegalStateException.
 */
package com.sytanor.mtpatent.widget.banner;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Builds the page views of a banner.
 */
public class ViewFactory {

	/**
	 * An ImageView filling its page, with the picture at url loaded into it.
	 */
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
