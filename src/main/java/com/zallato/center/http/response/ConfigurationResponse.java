/*
 * Maps only the data member of the response to a configuration bean; getData returns null when
 * data is absent.
 */
package com.zallato.center.http.response;

import com.zallato.center.bean.ZallaToConfigurationBean;

/** sdk/openGame.do 的响应 (Gson) */
public class ConfigurationResponse {
    private ZallaToConfigurationBean data;

    public ZallaToConfigurationBean getData() {
        return data;
    }
}
