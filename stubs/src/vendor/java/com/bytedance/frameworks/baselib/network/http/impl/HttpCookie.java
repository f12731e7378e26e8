// Stand-in for the network library's cookie (com.bytedance.frameworks.baselib.network.http.impl.HttpCookie), not in the
// tree and not served by any registry: keeps the values it is given (what the flags of setDomain and
// setCreationTimeStamp mean is in no file; they are kept as given).
package com.bytedance.frameworks.baselib.network.http.impl;

public class HttpCookie {
    private String name;
    private String value;
    private String domain;
    private boolean domainFlag;
    private String path;
    private boolean secure;
    private String creationTimeStamp;
    private boolean creationFlag;
    private long expireTimeStamp;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setDomain(String domain, boolean flag) {
        this.domain = domain;
        this.domainFlag = flag;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public void setCreationTimeStamp(String creationTimeStamp, boolean flag) {
        this.creationTimeStamp = creationTimeStamp;
        this.creationFlag = flag;
    }

    public void setExpireTimeStamp(long expireTimeStamp) {
        this.expireTimeStamp = expireTimeStamp;
    }
}
