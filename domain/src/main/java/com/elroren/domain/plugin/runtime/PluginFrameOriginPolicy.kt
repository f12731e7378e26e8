/*
 * Two origin choices for a plugin frame: the host's own origin, or an opaque one.
 */
package com.elroren.domain.plugin.runtime

enum class PluginFrameOriginPolicy {
    HOST_SAME_ORIGIN,
    OPAQUE,
}
