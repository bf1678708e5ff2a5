package com.zenrilia.shufaapp.global.event;

/**
 * A forum post was deleted. Subscribers react to the type alone.
 */
public class BBSPostsDeleteSuccessEvent {
}
