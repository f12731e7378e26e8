// Stand-in for the deep-link SDK's market callback (com.bytedance.ug.sdk.deeplink.market.OpenMarketCallback), not in
// the tree and not served by any registry: the type IMarketHandler takes; no caller reads a member of it.
package com.bytedance.ug.sdk.deeplink.market;

public interface OpenMarketCallback {
}
