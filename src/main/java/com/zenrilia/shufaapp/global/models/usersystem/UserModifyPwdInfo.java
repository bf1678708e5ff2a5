/*
 * Empty type with no fields, so an instance carries no data.
 */
package com.zenrilia.shufaapp.global.models.usersystem;

public class UserModifyPwdInfo {
}
