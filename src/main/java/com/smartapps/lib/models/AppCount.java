/*
 * Reply to postApplicationCount as filled in by Gson: a status and a message, read-only.
 */
package com.smartapps.lib.models;

public class AppCount {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
