/*
 * Builds the text tags that record where an entry was input from. The app and website clients get
 * plain constants, while imports get a prefix joined by a colon to a detail.
 */
package com.syrolor.ihosapp.enums;

public class InputFrom {

    public static final String IHOS = "iHos";// 手机端输入
    public static final String IHOSWEB = "iHosWeb";// 网站端输入
    public static final String SOFT = "SOFT";// 从其他软件导入
    public static final String WEBSITE = "WEBSITE";// 从网页导入
    public static final String FRIEND = "FRIEND";// 从朋友得到

    public static String fromIHos() {
        return IHOS;
    }
    public static String fromIHosWeb() {
        return IHOSWEB;
    }

    /**
     * fromSoft("X") returns "SOFT:X"; a null name becomes "SOFT:null" through string
     * concatenation.
     */
    public static String fromSoft(String softName) {
        return SOFT + ":" + softName;
    }

    public static String fromWebSite(String siteId) {
        return WEBSITE + ":" + siteId;
    }

    public static String fromFriend(String friend) {
        return FRIEND + ":" + friend;
    }

}
