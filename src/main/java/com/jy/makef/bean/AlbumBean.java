/*
 * Serializable album image record: owner id, file path and name, and a sort position.
 */
package com.jy.makef.bean;

import java.io.Serializable;

public class AlbumBean implements Serializable{
    public String id;
    public String userId;
    public String filePath;
    public String fileName;
    public int imgSort;
}
