package com.teldetro.sdk;

/**
 * Told when the channel's own agreement has been accepted.
 */
public interface NofChannelAgreementListener {
}
