/*
 * Stand-in for Glide (served only with support libraries that are not): hands the loading on to
 * Universal Image Loader, which it initialises when nothing has yet.
 */
package com.bumptech.glide;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class Glide {

    public static RequestBuilder with(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return new RequestBuilder();
    }
}
