/*
 * Carries a single int matchState, with no other fields or behavior.
 */
package com.jy.makef.professionalwork.Mine.bean;

public class MatchBean
{
    public int  matchState;
}
