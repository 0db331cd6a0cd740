/*
 * Reply to getAppListByAppId as filled in by Gson: a status and the apps in result, which is null
 * if the reply has none.
 */
package com.smartapps.lib.models;

import java.util.List;

public class ApplicationList {

    private String status;
    private List<Application> result;

    public String getStatus() {
        return status;
    }

    public List<Application> getResult() {
        return result;
    }
}
