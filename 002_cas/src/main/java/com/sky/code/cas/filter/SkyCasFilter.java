package com.sky.code.cas.filter;

import com.sky.code.cas.properties.SkyCasConfigProperties;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;

/**
 * Applies the CAS gate to every path; absent or "true" enable property activates it.
 */
@AllArgsConstructor
@Service
@WebFilter(urlPatterns = "/*")
@ConditionalOnProperty(
        prefix = "com.sky.code.cas",
        name = "enable",
        havingValue = "true",
        matchIfMissing = true)
public class SkyCasFilter implements Filter {

    private static final Logger log = LogManager.getLogger(SkyCasFilter.class);
    private final SkyCasConfigProperties skyCasConfigProperties;

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
        HttpServletResponse response = (HttpServletResponse) servletResponse;
        HttpServletRequest request = (HttpServletRequest) servletRequest;

        // Checked per request too, so a false flag passes every request straight through.
        if (!skyCasConfigProperties.isEnable()) {
            filterChain.doFilter(servletRequest, servletResponse);
            return;
        }
        String requestURI = request.getRequestURI();

        // Prefix match: an entry "/api" also admits "/apiX" and "/api/a"; an empty array
        // whitelists nothing.
        for (String white : skyCasConfigProperties.getWhiteList()
        ) {
            if (requestURI.startsWith(white)) {
                filterChain.doFilter(servletRequest, servletResponse);
                return;
            }
        }
        // 尚未校验登录状态，非白名单请求一律重定向到CAS
        boolean check = false;
        // Responds 401 with a Location header rather than a 302, so the client must follow it
        // itself; the chain is not called.
        if (!check) {
            response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
            // The URL is sent as configured, with nothing appended after "service=".
            response.setHeader("Location", skyCasConfigProperties.getCasServerUrl());
            return;
        }

        filterChain.doFilter(servletRequest, servletResponse);
    }

}
