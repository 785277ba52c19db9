/*
 * Collects one channel answer as text so a test thread can wait for it. Whichever of success or
 * error is called first completes the future; CompletableFuture ignores any later complete.
 */
package com.pyshivam.geergit;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import app.share.internal.ChannelResult;

/** A ChannelResult that a test waits on: "ok:" and the value, or "error:" with code and message. */
public final class Reply implements ChannelResult {
    private final CompletableFuture<String> future = new CompletableFuture<>();

    @Override
    public void success(Object result) {
        future.complete("ok:" + result);
    }

    @Override
    public void error(String code, String message, Object details) {
        // details is dropped from the text.
        future.complete("error:" + code + ":" + message);
    }

    public String get() throws Exception {
        // Throws TimeoutException if no answer arrives within 20 seconds.
        return future.get(20, TimeUnit.SECONDS);
    }
}
