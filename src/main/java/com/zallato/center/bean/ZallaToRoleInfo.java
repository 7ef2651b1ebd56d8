/*
 * Role snapshot built by ZallaToPlugin.submitExtraData and passed to ZallaToSDK.uploadPlayInfo;
 * values are fixed in the constructor and only read afterwards.
 */
package com.zallato.center.bean;

import com.zallato.center.utils.StringUtils;

/** 玩家角色信息 */
public class ZallaToRoleInfo {
    private String roleName;
    private int roleLevel;
    private String roleServer;
    private int roleMoney;

    public ZallaToRoleInfo(String roleName, int roleLevel, String roleServer, int roleMoney) {
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.roleServer = roleServer;
        this.roleMoney = roleMoney;
    }

    /** 角色名或区服为空时不能上报 */
    public boolean isEmpty() {
        // Only name and server are checked; a level or money of 0 does not make the role empty.
        return StringUtils.isEmpty(roleName) || StringUtils.isEmpty(roleServer);
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleServer() {
        return roleServer;
    }

    public int getRoleMoney() {
        return roleMoney;
    }
}
