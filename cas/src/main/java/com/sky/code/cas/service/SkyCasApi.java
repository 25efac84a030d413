/*
 * Wraps the two remote CAS calls, both sent as HTTP POST. Token validation yields a login name,
 * and the user-info lookup takes a login name and a system code. The URLs and the default system
 * code come from SkyCasConfigProperties.
 */
package com.sky.code.cas.service;

import com.sky.code.cas.properties.SkyCasConfigProperties;
import com.sky.code.cas.vo.CasUserInfo;

import io.github.xiechanglei.base.common.bean.message.DataFit;
import io.github.xiechanglei.base.common.bean.message.MessageException;
import io.github.xiechanglei.base.common.http.HttpHelper;
import io.github.xiechanglei.base.common.http.HttpResponse;
import io.github.xiechanglei.base.common.json.JsonHelper;

import lombok.RequiredArgsConstructor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
@SuppressWarnings("unused")
@RequiredArgsConstructor
public class SkyCasApi {
    private static final Logger log = LogManager.getLogger(SkyCasApi.class);

    private final SkyCasConfigProperties skyCasConfigProperties;

    /**
     * 校验token是否有效，如果token有效的话，返回用户的登录名
     * @param token token
     * @return 为空时，是无效
     */
    public String validateToken(String token) {
        // A null or blank token returns null without any HTTP call.
        if (StringUtils.hasText(token)) {
            try {
                // The response body itself is taken as the login name.
                return HttpHelper.build()
                        .transfer(tran -> tran.param("cToken", token))
                        .post(skyCasConfigProperties.getCheckTokenUrl())
                        .body();
            } catch (Exception e) {
                // Any transport failure is caught and reported as null, which the filter treats as
                // unauthorized.
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 获取用户的信息
     * @param loginName 登录名
     * @return 用户信息
     */
    public CasUserInfo getUserInfo(String loginName) {
        // Uses the configured casSystemCode as the system identifier.
        return getUserInfo(loginName, skyCasConfigProperties.getCasSystemCode());
    }

    /**
     * 获取用户信息
     * @param loginName 登录名
     * @param systemCode 系统标识码
     * @return 用户信息
     */
    public CasUserInfo getUserInfo(String loginName, String systemCode) {
        // The request body is JSON with userKey set to the login name, plus systemCode.
        DataFit data = DataFit.of("userKey", loginName).fit("systemCode", systemCode);
        try {
            HttpResponse response = HttpHelper.build().transfer(tran -> tran.json(data))
                    .post(skyCasConfigProperties.getUserInfoUrl());
            return JsonHelper.fromJson(response.body(), CasUserInfo.class);
        } catch (Exception e) {
            // Unlike validateToken, failures here are not turned into null; they are rethrown as
            // MessageException.
            throw new MessageException("获取CAS用户信息失败");
        }
    }

    public static void main(String[] args) {

    }


}
