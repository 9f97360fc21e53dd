/*
 * Pairs a private title with a public list of link groups, both taken from the constructor.
 */
package com.bt7086.forumapp.service.gson;

import java.util.ArrayList;

public class ResultObject {
    private String title;
    public ArrayList<UrlTitleGroupObject> list0 = new ArrayList<UrlTitleGroupObject>();

    public ResultObject(String title, ArrayList<UrlTitleGroupObject> list0) {
        this.title = title;
        // The passed list replaces the empty default, so a null argument leaves list0 null.
        this.list0 = list0;
    }
}
