/*
 * Forms the middle level of a nested link tree: a link and title heading a list of entries, each
 * with text and an image URL.
 */
package com.bt7086.forumapp.service.gson;

import java.util.ArrayList;

public class UrlTitleGroupObject {
    public String URL;
    public String TITLE;
    public ArrayList<UrlTitleObject> list1 = new ArrayList<UrlTitleObject>();

    public UrlTitleGroupObject(String URL, String TITLE, ArrayList<UrlTitleObject> list1){
        this.TITLE = TITLE;
        this.URL = URL;
        this.list1 = list1;
    }
}
