package com.zallato.center.bean;

import java.util.ArrayList;

/** sdk/openGame.do 返回的配置 */
public class ZallaToConfigurationBean {
    public Title title;
    public ArrayList<ThridPartInfo> thirdPartyLogin;

    public static class Title {
        public String img, text;
    }

    public static class ThridPartInfo {
        public String logo, url, name;
    }
}
