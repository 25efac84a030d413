/*
 * Supplies the CasUserInfo for handler parameters marked @CasUser by asking SkyCasGlobalHolder,
 * which caches it per thread and fetches it from CAS on first use.
 */
package com.sky.code.cas.resolver;

import com.sky.code.cas.annotation.CasUser;
import com.sky.code.cas.service.SkyCasGlobalHolder;

import lombok.RequiredArgsConstructor;

import org.springframework.core.MethodParameter;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

@Service
@RequiredArgsConstructor
public class CasUserInfoResolver implements HandlerMethodArgumentResolver {

    private final SkyCasGlobalHolder skyCasGlobalHolder;

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        return parameter.hasParameterAnnotation(CasUser.class);
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer, NativeWebRequest webRequest, WebDataBinderFactory binderFactory) {
        // The first call on a thread posts to the user-info URL, and any failure there surfaces as
        // a MessageException from SkyCasApi.
        return skyCasGlobalHolder.getCurrentUser();
    }
}
