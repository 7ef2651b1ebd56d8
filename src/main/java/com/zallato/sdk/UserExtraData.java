/*
 * Plain holder for the role data a game passes to IUser.submitExtraData; dataType tells which
 * event the other fields describe, and toString prints every field for logging.
 */
package com.zallato.sdk;

/**
 * Role data for submitExtraData. dataType: 1 选择区服，2 创建角色，3 进入游戏，4 角色升级，5 退出游戏。
 */
public class UserExtraData {
    /**
     * Defaults to 3 (进入游戏), so an object whose type is never set reports entering the game.
     */
    private int dataType = 3;
    /**
     * The server id is an int here, unlike the String serverId in YHPayParams.
     */
    private int serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * The level is kept as text, while YHPayParams stores roleLevel as an int.
     */
    private String roleLevel;
    private int moneyNum;
    private long mroleCTime;
    private String roleGameName;
    private String others;
    private String gameName;

    public int getDataType() {
        return dataType;
    }

    /**
     * Nothing checks the value, so any int is stored, including values outside 1 to 5.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    /**
     * 创建角色时间; nothing sets it yet, so it stays 0.
     */
    public long getMroleCTime() {
        return mroleCTime;
    }

    public String getRoleGameName() {
        return roleGameName;
    }

    public void setRoleGameName(String roleGameName) {
        this.roleGameName = roleGameName;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    @Override
    public String toString() {
        // Null strings print as "null"; for example, a new object starts
        // "UserExtraData{dataType=3, serverID=0, serverName=null".
        return "UserExtraData{dataType=" + dataType + ", serverID=" + serverID + ", serverName=" + serverName
                + ", roleID=" + roleID + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", moneyNum=" + moneyNum + ", mroleCTime=" + mroleCTime + ", roleGameName=" + roleGameName
                + ", others=" + others + ", gameName=" + gameName + "}";
    }
}
