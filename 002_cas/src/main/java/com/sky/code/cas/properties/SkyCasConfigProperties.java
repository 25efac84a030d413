package com.sky.code.cas.properties;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * sky-code请求拦截的配置
 **/
@Data
@Component
@ConfigurationProperties(prefix = "com.sky.code.cas")
public class SkyCasConfigProperties {
    /**
     * Defaults to on, matching the filter's matchIfMissing setting.
     */
    private boolean enable = true;
    /**
     * Empty default keeps the filter loop safe when unset.
     */
    private String[] whiteList = new String[0];
    private String casServerUrl ="http://203.0.113.10:8080/cas?type=token&service=";



}
