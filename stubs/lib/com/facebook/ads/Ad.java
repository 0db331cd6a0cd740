/*
 * Stand-in for Facebook Audience Network's Ad (README: stand-ins). No ad is served here: a load
 * answers "no fill" through onError, so the home screen goes on as when no ad loads.
 */
package com.facebook.ads;

/**
 * Declares no methods, unlike the SDK's Ad, which declares destroy and loadAd.
 */
public interface Ad {
}
