/*
 * Runtime marker on a handler method parameter that should receive the current CAS user info.
 */
package com.sky.code.cas.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface CasUser {
}
