/*
 * Bundles a trust level with a frame-origin policy and a request-credential policy.
 */
package com.elroren.domain.plugin.runtime

data class PluginTrustPolicy(
    val trustLevel: PluginTrustLevel,

    val frameOriginPolicy: PluginFrameOriginPolicy,

    val requestCredentialPolicy: PluginRequestCredentialPolicy,
)
