/*
 * Builds the register URL from a host that a system property can override; it is fixed at class
 * load, so set the property first.
 */
package com.tm.lvjuren.common.api;

public class URLs {

    /**
     * The server host comes from the "lvjuren.api" setting; by default it is the stand-in login
     * server on this machine (stubs/server/LoginServer.java).
     */
    public static final String HOST = System.getProperty("lvjuren.api", "http://localhost:8090");

    //注册
    public static String LOGIN = HOST + "/api/login/register";
}
