// Stand-in for the network library's cookie (com.bytedance.frameworks.baselib.network.http.impl.HttpCookie), not in the
// tree and not served by any registry: the cookie store it goes to keeps none, so it keeps none of the values it is
// given.
package com.bytedance.frameworks.baselib.network.http.impl;

public class HttpCookie {
    public void setName(String name) {
    }

    public void setValue(String value) {
    }

    public void setDomain(String domain, boolean flag) {
    }

    public void setPath(String path) {
    }

    public void setSecure(boolean secure) {
    }

    public void setCreationTimeStamp(String creationTimeStamp, boolean flag) {
    }

    public void setExpireTimeStamp(long expireTimeStamp) {
    }
}
