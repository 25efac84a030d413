/*
 * Boots the example with com.sky.code.cas.enable=false and an empty white list, then checks that
 * no SkyCasFilter bean exists and that a request carrying no token still succeeds.
 */
package com.sky.code.example;

import static org.assertj.core.api.Assertions.assertThat;

import com.sky.code.cas.filter.SkyCasFilter;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ApplicationContext;

/**
 * enable=false with an empty white list: no gate at all.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"com.sky.code.cas.enable=false", "com.sky.code.cas.white-list="})
class CasDisabledTest {

    @Autowired
    TestRestTemplate rest;
    @Autowired
    ApplicationContext context;

    @Test
    void noFilterAndNoTokenNeeded() {
        // getBeansOfType gives an empty map when no bean of that type is registered, so the filter
        // was never created.
        assertThat(context.getBeansOfType(SkyCasFilter.class)).isEmpty();
        // No Authorization header or cToken is sent, so a 200 here rather than a 401 shows nothing
        // gated the request.
        assertThat(rest.getForEntity("/public/hello", String.class).getStatusCodeValue()).isEqualTo(200);
    }
}
