/*
 * Groups link entries under a title; GetHomeResultObject keeps a list of these groups.
 */
package com.bt7086.forumapp.service.gson;

import java.util.ArrayList;

public class UrlTxtGroupObject {
    public String TITLE;
    public ArrayList<UrlTitleObject> LIST = new ArrayList<UrlTitleObject>();

    public UrlTxtGroupObject(String TITLE, ArrayList<UrlTitleObject> LIST) {
        this.TITLE = TITLE;
        // The caller's list replaces the empty default rather than being copied into it.
        this.LIST = LIST;
    }
}
