// Stand-in for the HTTP client's log reporter hook (com.bytedance.retrofit2.AsyncLogReporter), not in the tree and not
// served by any registry: runs the client's log work later, off the caller's thread.
package com.bytedance.retrofit2;

public interface AsyncLogReporter {
    void postDelayed(Runnable runnable, long millis);
}
