package com.zenrilia.shufaapp.global.event;

/**
 * The user left basic mode (agreed to the terms). Subscribers react to the type alone.
 */
public class AppCloseBasicModeEvent {
}
