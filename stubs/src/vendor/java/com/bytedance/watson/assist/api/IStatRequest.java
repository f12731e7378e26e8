// Stand-in for the watson assist SDK's stat request (com.bytedance.watson.assist.api.IStatRequest): a caller's config
// and the callback WatsonManager broadcasts results to.
package com.bytedance.watson.assist.api;

public interface IStatRequest {
    StatConfig getConfig();
    void onCollection(StatResult result);
}
