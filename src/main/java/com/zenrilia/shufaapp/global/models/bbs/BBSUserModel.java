/*
 * Immutable forum user reference with an id, a nickname and an avatar URL. All three values are
 * set once in the constructor and only have getters.
 */
package com.zenrilia.shufaapp.global.models.bbs;

public class BBSUserModel {
    public BBSUserModel(int id, String nick_name, String face_url) {
        this.id = id;
        this.nick_name = nick_name;
        this.face_url = face_url;
    }

    private int id;
    private String nick_name;
    private String face_url;

    public String getFace_url() {
        return face_url;
    }

    public int getId() {
        return id;
    }

    public String getNick_name() {
        return nick_name;
    }
}
