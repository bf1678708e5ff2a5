package com.zenrilia.shufaapp.global.event;

/**
 * A new account was registered and logged in. Subscribers react to the type alone.
 */
public class AppUserRegisterSuccessEvent {
}
