/*
 * Separates trusted plugins from third-party ones with two values.
 */
package com.elroren.domain.plugin.runtime

enum class PluginTrustLevel {
    TRUSTED,
    THIRD_PARTY,
}
