/*
 * Carries a titled list of link groups with a base URL string; the constructor does not set mark,
 * so it stays null until assigned directly.
 */
package com.bt7086.forumapp.service.gson;

import java.util.ArrayList;

public class WebListResultObject {
    public String title;
    public String mark;
    public String URLhead;
    public ArrayList<UrlTitleGroupObject> list0 = new ArrayList<UrlTitleGroupObject>();

    public WebListResultObject(String title, String URLhead, ArrayList<UrlTitleGroupObject> list0) {
        this.title = title;
        this.URLhead = URLhead;
        this.list0 = list0;
    }
}
