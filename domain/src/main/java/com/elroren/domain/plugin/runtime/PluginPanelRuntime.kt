/*
 * Whether a plugin panel runs in a sandbox or natively.
 */
package com.elroren.domain.plugin.runtime

enum class PluginPanelRuntime {
    SANDBOX,
    NATIVE,
}
