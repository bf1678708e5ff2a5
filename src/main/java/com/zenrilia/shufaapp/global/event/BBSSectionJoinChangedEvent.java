package com.zenrilia.shufaapp.global.event;

/**
 * The user joined or left a forum section. Subscribers react to the type alone.
 */
public class BBSSectionJoinChangedEvent {
}
