/*
 * Static, mutable values shared by the marketing screens; they last only as long as the process,
 * so applicationList has to be fetched again after a restart.
 */
package com.smartapps.lib.utils;

import java.util.List;

import com.smartapps.lib.models.Application;

public class MarketingConstants {

    /**
     * Status string that marks a successful reply.
     */
    public static String successStatus = "1";
    /** The last list of apps the marketing API gave. */
    public static List<Application> applicationList;
    /** The preferences that remember the install was posted (the home screen reads them). */
    public static String prefsName = "MyAppPrfs";
    public static String installStatusKey = "installStatus";
    public static String installedValue = "installed";
}
