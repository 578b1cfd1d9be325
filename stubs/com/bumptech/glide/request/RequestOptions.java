/*
 * Stand-in for Glide (served only with support libraries that are not): how a load is shown.
 */
package com.bumptech.glide.request;

public class RequestOptions {
    public boolean centerCrop;
    public int placeholder;

    public RequestOptions centerCrop() {
        centerCrop = true;
        return this;
    }

    public RequestOptions placeholder(int resourceId) {
        placeholder = resourceId;
        return this;
    }
}
