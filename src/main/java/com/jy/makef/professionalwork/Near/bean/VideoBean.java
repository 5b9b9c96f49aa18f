/*
 * Plain holder for one uploaded video file's names, size, uuid and path.
 */
package com.jy.makef.professionalwork.Near.bean;

/**
 * 视频
 */

public class VideoBean  {
    public String filename ;
    public String serverfilename;
    public String size ;
    public String uuid ;
    public String filepath ;
}
