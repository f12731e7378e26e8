// Stand-in for the network library's cookie store wrapper (com.bytedance.frameworks.baselib.network.http.impl.
// CookieManagerWrap), not in the tree and not served by any registry: nothing reads its cookies here, so it keeps none
// of those it is given.
package com.bytedance.frameworks.baselib.network.http.impl;

public final class CookieManagerWrap {
    private static final CookieManagerWrap INSTANCE = new CookieManagerWrap();

    private CookieManagerWrap() {
    }

    public static CookieManagerWrap inst() {
        return INSTANCE;
    }

    public void setHttpCookie(HttpCookie cookie) {
    }
}
