// Stand-in for the game SDK com.gd.sdk, which can't be had here: the signed-in account.
package com.gd.sdk.dto;

public class User {
    private final String userId;
    private final String token;
    private final String sessionId;
    private final String loginType;

    public User(String userId, String token, String sessionId, String loginType) {
        this.userId = userId;
        this.token = token;
        this.sessionId = sessionId;
        this.loginType = loginType;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getLoginType() {
        return loginType;
    }
}
