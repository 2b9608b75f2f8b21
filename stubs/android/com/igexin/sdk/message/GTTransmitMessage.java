/*
 * Stand-in for the Getui push SDK: a pass-through push message, holding the payload bytes the
 * push intent carried (see GTIntentService).
 */
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
