/*
 * Holds the session id in one eagerly created, process-wide instance; sid is null until setSid
 * runs, and access is not synchronised.
 */
package com.alteto.quick;

/**
 * @ClassName AccountInfo
 * @Description 保存账号信息的单例类
 */
public class AccountInfo {
    private static final AccountInfo instance = new AccountInfo();

    public static final AccountInfo instance() {
        return instance;
    }

    private String sid;

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSid() {
        return sid;
    }
}
