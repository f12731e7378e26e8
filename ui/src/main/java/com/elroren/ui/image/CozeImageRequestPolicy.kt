/*
 * Bundles cache, network, decode, priority and account-scope choices for one image request,
 * defaulting each and checking one combination at construction.
 */
package com.elroren.ui.image

data class CozeImageRequestPolicy(
    val cachePolicy: CozeImageCachePolicy = CozeImageCachePolicy.Enabled,
    val networkPolicy: CozeImageNetworkPolicy = CozeImageNetworkPolicy.Allowed,
    val decodePolicy: CozeImageDecodePolicy = CozeImageDecodePolicy.Original,
    val priority: CozeImagePriority = CozeImagePriority.Normal,
    val accountScoped: Boolean = false,
) {
    init {
        // Throws IllegalArgumentException only when Disabled caching is paired with CacheOnly
        // networking; every other pairing passes.
        require(
            cachePolicy != CozeImageCachePolicy.Disabled || networkPolicy != CozeImageNetworkPolicy.CacheOnly,
        ) {
            "CacheOnly network policy requires image caching to be enabled."
        }
    }
}
