/*
 * Account data produced by a successful login; ZallaToPlugin reads only the token and passes it to
 * the channel layer. Nickname, email, mobile, times and type can be set but have no getters here.
 */
package com.zallato.center.bean;

/** 登录成功后返回给游戏的用户信息，type：1 token 登录，2 帐号登录/注册 */
public class ZallaToUserBean {
    private String uid;
    private String userName;
    private String nickname;
    /**
     * Forwarded to YHSDK.onLoginResult when ZallaToPlugin's login succeeds.
     */
    private String token;
    private String password;
    private String email;
    private String mobile;
    private String activeTime;
    private String createdTime;
    /**
     * Login kind per the class comment; write-only within this class, since it has no getter.
     */
    private int type;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setType(int type) {
        this.type = type;
    }
}
