/*
 * Describes one icon entry: an int id, an int resource in url or a string path, a name and a tag
 * flag. Each constructor fills a different subset of these fields.
 */
package com.jy.makef.professionalwork.Mine.bean;

public class MineIconBean
{
    public int id;
    public String name;
    public int url;
    public String path;
    public boolean tag;

    public MineIconBean(){

    }

    /**
     * Here the string goes into path, not url.
     */
    public MineIconBean(int id,String path,String name,boolean tag){
        this.id = id;
        this.path = path;
        this.name = name;
        this.tag = tag;
    }

    public MineIconBean(int id,int url,String name,boolean tag){
        this.id = id;
        this.url = url;
        this.name = name;
        this.tag = tag;
    }
    /**
     * Leaves id at 0, so ServiceAdapter gives every such item view the id 0.
     */
    public MineIconBean(int url,String name){
        this.url = url;
        this.name = name;
    }

    public MineIconBean(int id,int url,String name){
        this.id = id;
        this.url = url;
        this.name = name;
    }
}
