package com.transsion.push.utils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Set while a token fetch runs, so only one runs at a time.
 */
final class TokenState {
    static final AtomicBoolean isUpdating = new AtomicBoolean(false);
}
