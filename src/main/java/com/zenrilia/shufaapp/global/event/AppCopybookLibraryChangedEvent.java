package com.zenrilia.shufaapp.global.event;

/**
 * The local copybook library changed. Subscribers react to the type alone.
 */
public class AppCopybookLibraryChangedEvent {
}
