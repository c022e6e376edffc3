package com.transsion.crypto;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 0x7f1200c8;

        private string() {}
    }

}
