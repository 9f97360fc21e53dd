/*
 * Declares a single release() method for objects that free their resources.
 */
package com.bt7086.forumapp.Utils;

public interface IRelease {

    void release();
}
