package com.zallato.sdk.verify;

/**
 * Result of the token verification: a successful token carries the server's user id, name and
 * token; a failed one carries none.
 */
public class UToken {
    private final boolean suc;
    private final int userID;
    private final String username;
    private final String token;

    public UToken() {
        this(false, 0, null, null);
    }

    public UToken(int userID, String username, String token) {
        this(true, userID, username, token);
    }

    private UToken(boolean suc, int userID, String username, String token) {
        this.suc = suc;
        this.userID = userID;
        this.username = username;
        this.token = token;
    }

    public boolean isSuc() {
        return suc;
    }

    public int getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
