/*
 * Holds two independent flags, touch and hover, which both must be given since neither has a
 * default.
 */
package com.elroren.plugin.runtime.service

data class PluginUiDeviceCapabilities(
    val touch: Boolean,
    val hover: Boolean,
)
