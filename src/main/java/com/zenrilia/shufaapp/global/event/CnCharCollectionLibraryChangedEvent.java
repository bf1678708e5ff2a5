package com.zenrilia.shufaapp.global.event;

/**
 * A character collection was created or changed. Subscribers react to the type alone.
 */
public class CnCharCollectionLibraryChangedEvent {
}
