/*
 * Empty marker event; PayActivity, on receiving it, records VIP and closes.
 */
package com.hc.friendtrack.event;

public class PaySuccessEvent {
}
