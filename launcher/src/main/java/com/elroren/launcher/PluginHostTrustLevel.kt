/*
 * Trust levels a plugin host call can carry: trusted, third-party or unknown.
 */
package com.elroren.launcher

enum class PluginHostTrustLevel {
    Trusted,
    ThirdParty,
    Unknown,
}
