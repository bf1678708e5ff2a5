package com.zenrilia.shufaapp.global.event;

/**
 * The account was deleted. Subscribers react to the type alone.
 */
public class AppDeleteAccountEvent {
}
