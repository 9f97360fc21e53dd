/*
 * Holds one ad entry's link, title and image as three public strings, all set together by the
 * constructor.
 */
package com.bt7086.forumapp.service.gson;

public class GetADResultObject {
    public String URL;
    public String TITLE;
    public String IMG;

    public GetADResultObject(String URL, String TITLE, String IMG) {
        this.URL=URL;
        this.TITLE = TITLE;
        this.IMG = IMG;
    }
}
