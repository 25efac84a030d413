/*
 * Holds the logged-in CAS user for each thread: set stores it, getCurrentUserAddVcd reads its
 * addvcd and clear removes it, and threads started later inherit the stored user.
 */
package com.sky.code.cas.thread;

import com.sky.code.cas.vo.CasUserInfo;

import java.util.Objects;

/**
 *      CAS 用户 LoginContextHolder 工具类
 *
 */

public class LoginContextHolder {
    private static final InheritableThreadLocal<CasUserInfo> THREAD_LOCAL = new InheritableThreadLocal<>();

    /**
     * 设置用户信息
     *
     * @param casUserInfo 当前登录用户
     */
    public static void set(CasUserInfo casUserInfo) {
        THREAD_LOCAL.set(casUserInfo);
    }


    public static String getCurrentUserAddVcd() {
        // Throws NullPointerException when no user was set for this thread, or null was set.
        return Objects.requireNonNull(THREAD_LOCAL.get()).getAddvcd();
    }

    public static void clear() {
        THREAD_LOCAL.remove();
    }

}
