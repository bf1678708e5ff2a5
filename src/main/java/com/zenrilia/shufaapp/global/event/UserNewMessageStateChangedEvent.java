package com.zenrilia.shufaapp.global.event;

/**
 * Whether the user has unread messages changed. Subscribers react to the type alone.
 */
public class UserNewMessageStateChangedEvent {
}
