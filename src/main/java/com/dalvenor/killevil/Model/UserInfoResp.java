/*
 * Carries a reply's user_id and message, readable only through getters.
 */
package com.dalvenor.killevil.Model;

public class UserInfoResp {
    private String user_id;
    private String message;

    public String getUser_id() {
        return user_id;
    }

    public String getMessage() {
        return message;
    }
}
