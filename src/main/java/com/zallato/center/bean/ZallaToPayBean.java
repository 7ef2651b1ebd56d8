/*
 * Order data handed to ZallaToSDK.doZallaToPay; ZallaToPlugin.pay fills it from the channel's pay
 * parameters, except gameId, which comes from the SDK's app id. The bean makes no checks, so null
 * strings and a zero amount pass through as given.
 */
package com.zallato.center.bean;

public class ZallaToPayBean {
    private String cpOrderID;
    private String extension;
    /**
     * Not taken from the pay parameters; set from ZallaToSDK.getAppId().
     */
    private int gameId;
    /**
     * The channel price copied unchanged; no unit conversion happens here.
     */
    private int money;
    private String productName;
    private String productDesc;
    /**
     * Role and server fields are copied straight from the pay parameters.
     */
    private String roleID;
    private String roleName;
    private String serverID;
    private String serverName;

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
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

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
