/*
 * Guards each request with a CAS token check unless CAS is disabled or the path is whitelisted.
 * SkyCasApi validates the request's token remotely. A non-blank login name loads the user info
 * into LoginContextHolder and stores the name as a request attribute, which SkyCasGlobalHolder
 * later reads. A failed check ends the request with 401 and a Location header set to the CAS
 * server URL. After the rest of the chain runs, both per-thread holders are cleared.
 */
package com.sky.code.cas.filter;

import com.sky.code.cas.properties.SkyCasConfigProperties;
import com.sky.code.cas.service.SkyCasApi;
import com.sky.code.cas.service.SkyCasGlobalHolder;
import com.sky.code.cas.thread.LoginContextHolder;

import io.github.xiechanglei.base.common.base.string.StringOptional;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.RequiredArgsConstructor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
@SuppressWarnings("unused")
@RequiredArgsConstructor
@WebFilter(urlPatterns = "/*")
@ConditionalOnProperty(prefix = "com.sky.code.cas", name = "enable", havingValue = "true", matchIfMissing = true)
public class SkyCasFilter implements Filter {
    private static final Logger log = LogManager.getLogger(SkyCasFilter.class);
    private final SkyCasConfigProperties skyCasConfigProperties;
    private final SkyCasApi skyCasApi;
    private static final String TOKEN_HEADER_NAME = "Authorization";
    private static final String TOKEN_PARAMETER_NAME = "cToken";
    /**
     * Request attribute key shared with SkyCasGlobalHolder, which reads the login name from it.
     */
    public static final String USERNAME_ATTR_KEY = "currentUserName";

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
        HttpServletResponse response = (HttpServletResponse) servletResponse;
        HttpServletRequest request = (HttpServletRequest) servletRequest;
        // The enable flag is also checked at runtime; when it is false, every request passes
        // straight to the chain.
        if (skyCasConfigProperties.isEnable() && !isWhiteList(getRequestPath(request))) {
            String loginName = skyCasApi.validateToken(getToken(request));
            if (StringUtils.hasText(loginName)) {
                LoginContextHolder.set(skyCasApi.getUserInfo(loginName));
                request.setAttribute(USERNAME_ATTR_KEY, loginName);
            } else {
                // A null or empty validation result, including one from a failed remote call,
                // stops the request here without calling the chain.
                response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                response.setHeader("Location", skyCasConfigProperties.getCasServerUrl());
                return;
            }
        }
        // Clearing in finally keeps a pooled thread from carrying this request's user into the
        // next request.
        try {
            filterChain.doFilter(servletRequest, servletResponse);
        } finally {
            LoginContextHolder.clear();
            SkyCasGlobalHolder.clear();
        }
    }

    /**
     * This is a prefix match: with the whitelist entry /app/open, the path /app/open/ping is
     * skipped. An empty whitelist skips nothing.
     */
    public boolean isWhiteList(String requestURI) {
        for (String white : skyCasConfigProperties.getWhiteList()) {
            if (requestURI.startsWith(white)) {
                return true;
            }
        }
        return false;
    }

    private String getRequestPath(HttpServletRequest request) {
        String path = request.getServletPath();
        String pathInfo = request.getPathInfo();
        if (pathInfo != null) {
            path = path + pathInfo;
        }
        // The context path is prepended, so whitelist entries must include it: context /app,
        // servlet path /api and path info /x give /app/api/x.
        return request.getContextPath() + path;
    }

    private String getToken(HttpServletRequest request) {
        // Reads the Authorization header, with the cToken request parameter supplied through
        // StringOptional as the alternative.
        return StringOptional.of(request.getHeader(TOKEN_HEADER_NAME)).orElse(() -> request.getParameter(TOKEN_PARAMETER_NAME)).get();
    }
}
