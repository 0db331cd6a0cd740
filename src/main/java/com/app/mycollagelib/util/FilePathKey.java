/*
 * One shared constant, so the sender and the reader of the path extra use the same key.
 */
package com.app.mycollagelib.util;

public class FilePathKey {

    /** The intent extra that carries a saved picture's path to the final screen. */
    public static final String KEY_FILE_PATH = "filePath";
}
