/*
 * Payload carrying only the new nickname.
 */
package com.zenrilia.shufaapp.global.models.usersystem;

public class UserModifyNicknameInfo {
    public String nick_name;
}
