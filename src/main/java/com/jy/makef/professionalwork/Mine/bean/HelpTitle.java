/*
 * Serializable help entry with a title, content, id and an int type.
 */
package com.jy.makef.professionalwork.Mine.bean;

import java.io.Serializable;

public class HelpTitle implements Serializable {
    public String   content;
    public String   id;
    public String   title;
    public int type;
}
