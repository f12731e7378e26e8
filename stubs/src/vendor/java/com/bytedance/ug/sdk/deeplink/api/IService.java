// Stand-in for the deep-link SDK's service marker (com.bytedance.ug.sdk.deeplink.api.IService), not in the tree and
// not served by any registry: the type its handler interfaces extend.
package com.bytedance.ug.sdk.deeplink.api;

public interface IService {
}
