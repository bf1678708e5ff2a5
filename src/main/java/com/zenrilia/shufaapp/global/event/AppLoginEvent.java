package com.zenrilia.shufaapp.global.event;

/**
 * The user logged in or out.
 */
public class AppLoginEvent {

    public enum Event {
        LOGIN,
        LOGOUT
    }

    private final Event event;

    public AppLoginEvent(Event event) {
        this.event = event;
    }
}
