/*
 * Two app capability flags, both off unless set explicitly.
 */
package com.elroren.plugin.runtime.app

internal data class PluginDeclaredAppCapabilities(
    val beforeLeave: Boolean = false,
    val headerAction: Boolean = false,
)
