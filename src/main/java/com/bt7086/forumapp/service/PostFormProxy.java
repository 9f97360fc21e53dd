/*
 * Callback pair through which the form upload task reports either the response body or the
 * failure's cause.
 */
package com.bt7086.forumapp.service;

public abstract class PostFormProxy {

    /**
     * Receives the body of a 2xx response.
     */
    public abstract void PostSuccess(String responseString);

    public abstract void PostFailed(Exception e);
}
