/*
 * Carries one uploaded photo's id, path and type as public fields.
 */
package com.alreria.ed.transobjs;

/** A photo the user uploaded (v2/record/file/detail). An id of 0 or less is not on the server. */
public class FileItem {
    public long id;
    public String path;
    public String fileType;
}
