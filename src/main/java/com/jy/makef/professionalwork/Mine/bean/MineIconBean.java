package com.jy.makef.professionalwork.Mine.bean;

/**
 * url holds a drawable resource id and path a string. Each constructor fills only one of them, and
 * the other keeps its default of 0 or null.
 */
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
     * Here u goes into path, not url.
     */
    public MineIconBean(int i,String u,String n,boolean t){
        id = i;
        path = u;
        name = n;
        tag = t;
    }

    public MineIconBean(int i,int u,String n,boolean t){
        id = i;
        url = u;
        name = n;
        tag = t;
    }
    /**
     * id stays 0 with this constructor.
     */
    public MineIconBean(int u,String n){
        url = u;
        name = n;
    }

    public MineIconBean(int i,int u,String n){
        id = i;
        url = u;
        name = n;
    }
}
