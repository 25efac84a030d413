/*
 * Plugs both CAS argument resolvers into Spring MVC. Handler parameters marked @CasUserName or
 * @CasUser are then filled from the current request's login instead of being bound from request
 * data.
 */
package com.sky.code.cas.config;

import com.sky.code.cas.resolver.CasUserInfoResolver;
import com.sky.code.cas.resolver.CasUserResolver;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
@RequiredArgsConstructor
public class CasUserResolverConfiguration implements WebMvcConfigurer {
    private final CasUserResolver casUserResolver;
    private final CasUserInfoResolver casUserInfoResolver;


    /**
     * Order here only matters if a parameter carries both annotations, since casUserResolver is
     * added first.
     */
    @Override
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> resolvers) {
        // 添加自定义的用户参数解析器
        resolvers.add(casUserResolver);
        resolvers.add(casUserInfoResolver);
    }
}
