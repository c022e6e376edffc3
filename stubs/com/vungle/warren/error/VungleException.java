// Stand-in for the Vungle SDK 6.x (com.vungle.warren): plain test ads, no network.
package com.vungle.warren.error;

public class VungleException extends Exception {
    private final int code;

    public VungleException(int code, String message) {
        super(message);
        this.code = code;
    }
}
