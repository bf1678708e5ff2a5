package com.zenrilia.shufaapp.global.event;

/**
 * The logged-in user's info was refreshed from the server. Subscribers react to the type alone.
 */
public class AppUserInfoRefreshEvent {
}
