/*
 * Gives request-thread access to the current login name and user info. Each is cached in a static
 * ThreadLocal after the login name is read from the request attribute set by SkyCasFilter. The
 * filter's clear call ends the cache for the thread.
 */
package com.sky.code.cas.service;

import com.sky.code.cas.filter.SkyCasFilter;
import com.sky.code.cas.vo.CasUserInfo;

import javax.servlet.http.HttpServletRequest;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Service
@RequiredArgsConstructor
public class SkyCasGlobalHolder {
    private final SkyCasApi skyCasApi;
    private static final ThreadLocal<CasUserInfo> USER_INFO = new ThreadLocal<>();
    private static final ThreadLocal<String> USERNAME = new ThreadLocal<>();

    public CasUserInfo getCurrentUser() {
        CasUserInfo userInfo = USER_INFO.get();
        // On the first call per thread the user info is fetched remotely. A null result is fetched
        // again next time, since a stored null reads back as empty.
        if (userInfo == null) {
            String loginName = (String) getCurrentHttpRequest().getAttribute(SkyCasFilter.USERNAME_ATTR_KEY);
            userInfo = skyCasApi.getUserInfo(loginName);
            USER_INFO.set(userInfo);
        }
        return userInfo;
    }

    public static String getCurrentUsername() {
        String loginName = USERNAME.get();
        if (loginName == null) {
            loginName = (String) getCurrentHttpRequest().getAttribute(SkyCasFilter.USERNAME_ATTR_KEY);
            USERNAME.set(loginName);
        }
        return loginName;
    }

    /**
     * 清除当前线程缓存的用户信息
     */
    public static void clear() {
        USER_INFO.remove();
        USERNAME.remove();
    }

    private static HttpServletRequest getCurrentHttpRequest() {
        // Needs a request bound to RequestContextHolder; outside one, getRequestAttributes returns
        // null and this line throws a NullPointerException.
        return ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
    }
}
