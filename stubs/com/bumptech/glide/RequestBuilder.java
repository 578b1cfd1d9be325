/*
 * Stand-in for Glide (served only with support libraries that are not): one load, shown by
 * Universal Image Loader; a path without a scheme is a file, whose video frame UIL shows.
 */
package com.bumptech.glide;

import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RequestBuilder {
    private String model;
    private RequestOptions options = new RequestOptions();

    public RequestBuilder asBitmap() {
        return this;
    }

    public RequestBuilder load(String model) {
        this.model = model;
        return this;
    }

    public RequestBuilder apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    public RequestBuilder placeholder(int resourceId) {
        options.placeholder(resourceId);
        return this;
    }

    public void into(ImageView view) {
        if (options.centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        String uri = model == null || model.isEmpty() || model.contains("://") ? model : "file://" + model;
        DisplayImageOptions display = new DisplayImageOptions.Builder().showImageOnLoading(options.placeholder)
                .showImageForEmptyUri(options.placeholder).showImageOnFail(options.placeholder).cacheInMemory(true).build();
        ImageLoader.getInstance().displayImage(uri, view, display);
    }
}
