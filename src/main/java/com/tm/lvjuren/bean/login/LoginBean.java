/*
 * Read-only holder for a register answer's data: field names match the JSON keys of that answer
 * exactly, and with no setters, values arrive only by reflective filling such as Gson's.
 */
package com.tm.lvjuren.bean.login;

public class LoginBean {

    private String token;
    private String r_token;
    private String uuid;
    private String nick_name;
    private String room_id;
    private int is_register;
    private int is_pay;

    public String getToken() {
        return token;
    }

    public String getR_token() {
        return r_token;
    }

    public String getUuid() {
        return uuid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getRoom_id() {
        return room_id;
    }

    public int getIs_register() {
        return is_register;
    }

    public int getIs_pay() {
        return is_pay;
    }
}
