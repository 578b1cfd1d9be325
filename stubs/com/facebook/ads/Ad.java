/*
 * Stand-in for the Facebook Audience Network ad service: an ad.
 */
package com.facebook.ads;

public interface Ad {
}
