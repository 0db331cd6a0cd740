/*
 * Stand-in for Facebook Audience Network's AdSettings (README: stand-ins). No ad is served here,
 * so a test device is only remembered.
 */
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public class AdSettings {

    private static final List<String> testDevices = new ArrayList<>();

    public static void addTestDevice(String deviceHash) {
        testDevices.add(deviceHash);
    }
}
