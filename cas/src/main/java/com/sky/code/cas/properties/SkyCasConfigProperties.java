/*
 * Holds CAS settings bound from properties under com.sky.code.cas, with defaults for the CAS
 * endpoints and this system's registered code.
 */
package com.sky.code.cas.properties;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@Component
@ConfigurationProperties(prefix = "com.sky.code.cas")
public class SkyCasConfigProperties {

    private boolean enable = true;

    /**
     * Empty by default, so the filter checks the token on every path.
     */
    private String[] whiteList = {};
    //cas服务器url
    private String casServerUrl = "http://203.0.113.52:7001/sltCas/login?type=token&service=";
    //校验票据url
    //post   cToken=value
    private String checkTokenUrl = "http://203.0.113.52:7001/sltCas/validateToken";

    //获取Cas的用户信息
    //post json   userKey、systemCode，直接返回用户的信息
    private String userInfoUrl = "http://203.0.113.52:7006/systemapi/bus/api/getUserInfo";

    //系统标识，每个系统到cas系统去注册，有码值
    private String casSystemCode = "your-system-code";

}
