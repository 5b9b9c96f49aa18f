/*
 * Serializable media record for a post image or video. It holds both filePath/fileName and
 * lower-case filepath/filename fields as separate values, plus a server file name, size, uuid and
 * sort order.
 */
package com.jy.makef.bean;

import java.io.Serializable;

public class Image implements Serializable {
    public String id;
    public String userId;
    public String rnId; // 消息ID
    public String filePath;
    public String fileName;
    public String serverfilename;
    public String size;
    public String filepath;
    public String filename;
    public String uuid;
    public String videoPath;
    public int imgSort;
}
