/*
 * Holds API action names as string constants; only Login is defined.
 */
package com.bt7086.forumapp.constant;

public class ApiAction {
    public static final String Login = "Login";
}
