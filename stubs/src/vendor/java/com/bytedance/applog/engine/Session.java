// Stand-in for the AppLog SDK's session (com.bytedance.applog.engine.Session): the session id and the login state
// the log server last answered with.
package com.bytedance.applog.engine;

import java.util.UUID;

public class Session {
    public final String id = UUID.randomUUID().toString();
    public volatile long sUidFromResp;
    public volatile int sUserTypeFromResp;
    public volatile int sUserIsLoginFromResp;
    public volatile int sUserIsAuthFromResp;

    public boolean isNotLoginFromResponse() {
        return sUserIsLoginFromResp == 0;
    }
}
