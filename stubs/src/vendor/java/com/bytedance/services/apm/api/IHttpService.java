// Stand-in for the APM SDK's HTTP port (com.bytedance.services.apm.api.IHttpService), not in the tree and not served by
// any registry: the host's HTTP client, found through ServiceManager. No host declares one here, so callers skip the
// request.
package com.bytedance.services.apm.api;

import java.util.Map;

public interface IHttpService {
    HttpResponse doPost(String url, byte[] body, Map<String, String> headers) throws Exception;
}
