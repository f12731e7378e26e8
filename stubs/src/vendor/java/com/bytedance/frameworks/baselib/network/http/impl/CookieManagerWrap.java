// Stand-in for the network library's cookie store wrapper (com.bytedance.frameworks.baselib.network.http.impl.
// CookieManagerWrap), not in the tree and not served by any registry: keeps the cookies it is given, in memory.
package com.bytedance.frameworks.baselib.network.http.impl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CookieManagerWrap {
    private static final CookieManagerWrap INSTANCE = new CookieManagerWrap();

    private final List<HttpCookie> cookies = new CopyOnWriteArrayList<>();

    private CookieManagerWrap() {
    }

    public static CookieManagerWrap inst() {
        return INSTANCE;
    }

    public void setHttpCookie(HttpCookie cookie) {
        cookies.add(cookie);
    }
}
