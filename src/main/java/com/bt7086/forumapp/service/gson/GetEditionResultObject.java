/*
 * Pairs an edition string with a URL in public fields filled by its constructor.
 */
package com.bt7086.forumapp.service.gson;

public class GetEditionResultObject {
    public String Edition;
    public String URL;

    public GetEditionResultObject(String Edition, String URL) {
        this.Edition = Edition;
        this.URL = URL;
    }
}
