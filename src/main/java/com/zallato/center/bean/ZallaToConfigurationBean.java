/*
 * Game configuration held in public fields: a title image and text, and third-party login entries,
 * each with logo, url and name.
 */
package com.zallato.center.bean;

import java.util.ArrayList;

/** sdk/openGame.do 返回的配置 */
public class ZallaToConfigurationBean {
    public Title title;
    public ArrayList<ThridPartInfo> thirdPartyLogin;

    public static class Title {
        public String img;
        public String text;
    }

    public static class ThridPartInfo {
        public String logo;
        public String url;
        public String name;
    }
}
