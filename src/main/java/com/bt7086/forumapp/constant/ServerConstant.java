package com.bt7086.forumapp.constant;

public class ServerConstant {
    // Server IP; the system property forum.server points the app at another server
    public static final String ip = System.getProperty("forum.server", "https://api.forum.example/");

    public static final String defaultIP= "https://api.forum.example/";

    //Server Port
    public static final String port = "";

    public static final String serverUrl1 =  ip + "Ipa.php";

    //可用 url 清單
    public static final String[] serverUrls = new String[]{

        //server 1
        ip + "Ipa.php"
        //server 2
        ,ip + "Ipa.php"
    };


    public static final String defaultServerUrl = defaultIP + "Ipa.php";

}
