package com.zenrilia.shufaapp.global.event;

/**
 * A phone number was bound or changed. Subscribers react to the type alone.
 */
public class AppBindPhoneNumberSuccessEvent {
}
