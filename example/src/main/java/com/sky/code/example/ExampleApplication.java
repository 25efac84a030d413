/*
 * Serves two GET endpoints that read the signed-in user through the starter's parameter
 * annotations. /user returns the login name, the user record and the addvcd value held by
 * LoginContextHolder. /public/hello echoes only the login name, which may be absent there.
 */
package com.sky.code.example;

import com.sky.code.cas.annotation.CasUser;
import com.sky.code.cas.annotation.CasUserName;
import com.sky.code.cas.thread.LoginContextHolder;
import com.sky.code.cas.vo.CasUserInfo;

import java.util.Map;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The host: a plain Spring Boot web application that gets the starter through auto-configuration.
 */
@RestController
@SpringBootApplication
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @GetMapping("/user")
    public Map<String, Object> user(@CasUserName String loginName, @CasUser CasUserInfo user) {
        // Map.of rejects null values with a NullPointerException, so this response can only be
        // built when the login name, the user record and the addvcd are all present.
        return Map.of("loginName", loginName, "user", user, "addvcd", LoginContextHolder.getCurrentUserAddVcd());
    }

    @GetMapping("/public/hello")
    public String hello(@CasUserName String loginName) {
        // Returns whatever the @CasUserName resolver supplies; CasStarterTest expects an empty
        // body on this white-listed path.
        return loginName;
    }
}
