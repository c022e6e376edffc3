package com.transsion.http;

public final class R {
    private R() {
    }
}
