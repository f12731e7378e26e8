/*
 * Counts successful network responses and lets each be consumed once, so callbacks without a
 * matching response are rejected. Both methods lock the same instance.
 */
package com.elroren.plugin;

final class LibraRemoteRefreshGate {

    private long successfulRemoteResponses;
    private long consumedRemoteResponses;

    public synchronized void onSuccessfulRemoteResponse() {
        successfulRemoteResponses++;
    }

    // Returns true once per successful remote response not yet consumed.
    public synchronized boolean consumeSuccessfulRemoteResponse() {
        if (consumedRemoteResponses >= successfulRemoteResponses) {
            return false;
        }
        consumedRemoteResponses++;
        return true;
    }
}
