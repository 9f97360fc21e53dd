/*
 * Describes one entry with link, title, text and image URL; the constructor overwrites the
 * empty-string defaults with its arguments, nulls included.
 */
package com.bt7086.forumapp.service.gson;

public class UrlTitleObject {
    public String URL = "";
    public String TITLE = "";
    public String TXT = "";
    public String IMGURL = "";

    public UrlTitleObject(String URL, String TITLE,String TXT,String IMGURL) {
        this.URL = URL;
        this.TITLE = TITLE;
        this.TXT = TXT;
        this.IMGURL = IMGURL;
    }
}
