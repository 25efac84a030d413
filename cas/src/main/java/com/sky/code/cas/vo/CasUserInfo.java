/*
 * Jackson binds user JSON to these fields and to the nested unit list, skipping any JSON
 * properties with no matching field instead of failing. Lombok @Data generates the getters,
 * setters, equals, hashCode and toString.
 */
package com.sky.code.cas.vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Data;

import java.util.List;

/**
 *          @Description: CAS单点登录返回用户信息
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class CasUserInfo {
    private String userid;
    private String username;
    private String usertel;
    private String usertype;
    private String usercard;
    private String uuid;
    private String openid;
    private String facecode;
    private String usermail;
    private String realname;
    private String creattime;
    private String userlevel;
    private String parentlevel;
    private String systemcode;
    /**
     * LoginContextHolder.getCurrentUserAddVcd returns this value for the current thread's user.
     */
    private String addvcd;
    private Integer roleid;
    private Integer sendpower;
    private List<String> roleIds;
    //权限标识
    private List<String> permissions;
    //角色标识
    private List<String> roleKeys;
    /**
     * Stays null when the JSON has no units entry; each array element binds to UserUnit, which
     * also ignores unknown properties.
     */
    private List<UserUnit> units;

    @JsonIgnoreProperties(ignoreUnknown = true)
    @Data
    public static class UserUnit {
        private Integer unitid;
        private String unitname;
        private String unitcode;
        private String unitaddress;
        private String parentunitcode;
        private String unitfax;
        private String creatusername;
        private String creattime;
        private String addvcd;
        private String orderby;
        private String addvname;
        private String ubuuid;
        private String ac;
        private String workphone;
        private String workphone2;
        private String unitfaxmark;
        private String systemcode;
        private String ts;
    }
}
