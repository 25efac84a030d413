/*
 * Fills handler parameters marked @CasUserName with the login name the filter stored on the
 * request, through the static SkyCasGlobalHolder lookup.
 */
package com.sky.code.cas.resolver;

import com.sky.code.cas.annotation.CasUserName;
import com.sky.code.cas.service.SkyCasGlobalHolder;

import org.springframework.core.MethodParameter;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

@Service
public class CasUserResolver implements HandlerMethodArgumentResolver {


    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        return parameter.hasParameterAnnotation(CasUserName.class);
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer, NativeWebRequest webRequest, WebDataBinderFactory binderFactory) {
        // Returns null when the request carries no login name, as on whitelisted paths or with CAS
        // disabled.
        return SkyCasGlobalHolder.getCurrentUsername();
    }
}
