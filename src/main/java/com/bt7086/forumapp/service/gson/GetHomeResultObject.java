/*
 * Wraps a list of titled link groups; the constructor replaces the empty default list with the
 * caller's list, which may be null.
 */
package com.bt7086.forumapp.service.gson;

import java.util.ArrayList;

public class GetHomeResultObject {
    public ArrayList<UrlTxtGroupObject> GoHome = new ArrayList<UrlTxtGroupObject>();

    public GetHomeResultObject(ArrayList<UrlTxtGroupObject> GoHome) {
        this.GoHome = GoHome;
    }
}
