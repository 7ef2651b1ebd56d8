package com.zallato.center.bean;

import com.zallato.center.utils.StringUtils;

/** 玩家角色信息 */
public class ZallaToRoleInfo {
    private String roleName;
    private int roleLevel;
    private String roleServer;
    private int roleMoney;

    public ZallaToRoleInfo() {
    }

    public ZallaToRoleInfo(String roleName, int roleLevel, String roleServer, int roleMoney) {
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.roleServer = roleServer;
        this.roleMoney = roleMoney;
    }

    /** 角色名或区服为空时不能上报 */
    public boolean isEmpty() {
        return StringUtils.isEmpty(roleName) || StringUtils.isEmpty(roleServer);
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleServer() {
        return roleServer;
    }

    public void setRoleServer(String roleServer) {
        this.roleServer = roleServer;
    }

    public int getRoleMoney() {
        return roleMoney;
    }

    public void setRoleMoney(int roleMoney) {
        this.roleMoney = roleMoney;
    }
}
