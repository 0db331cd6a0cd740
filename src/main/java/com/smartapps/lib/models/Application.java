/*
 * Filled in by Gson from the app list reply; the fields have no setters, and their names must
 * match the JSON keys.
 */
package com.smartapps.lib.models;

/**
 * One of the maker's other apps: its name, icon address and package.
 */
public class Application {

    private String name;
    private String icon;
    private String packageName;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }
}
