// Stand-in for the experiment SDK's INetService (com.bytedance.dataplatform): fetches a URL and returns the body, or null.
package com.bytedance.dataplatform;

public interface INetService {
    String request(String url);
}
