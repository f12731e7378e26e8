// Stand-in for the deep-link SDK's fission internals (com.bytedance.ug.sdk.deeplink.api.internal.IFissionInternalApi),
// not in the tree and not served by any registry: the type IFissionHandler hands out; no caller reads a member of it.
package com.bytedance.ug.sdk.deeplink.api.internal;

public interface IFissionInternalApi {
}
