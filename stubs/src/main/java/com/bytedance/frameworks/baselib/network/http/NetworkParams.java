// Stand-in for the vendor HTTP stack's common parameters (com.bytedance.frameworks.baselib.network.http.NetworkParams),
// not in the tree and not served by any registry: no host registers a provider of common request parameters here,
// so putCommonParams leaves a request's parameters as they are. The HTTP stand-in's classes are linked and called
// directly, never looked up by reflection, so the no-reflection switch is on. No request here asks for security
// factors, so the security-factor callback it is given is not kept.
package com.bytedance.frameworks.baselib.network.http;

import java.util.Map;

public final class NetworkParams {
    private NetworkParams() {
    }

    /** Adds a request's security headers: given the URL and the request's parameters, answers the headers. */
    public interface AddSecurityFactorProcessCallback {
        Map onCallToAddSecurityFactor(String url, Map params);
    }

    public static void setAddSecurityFactorProcessCallback(AddSecurityFactorProcessCallback callback) {
    }

    public static boolean isNoReflectionEnabled() {
        return true;
    }

    /** Adds the common parameters that params lacks: there are none. */
    public static void putCommonParams(Map<String, String> params, boolean full) {
    }
}
