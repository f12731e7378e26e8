/*
 * Holds optional visibility and composer theme values; null means no value was given.
 */
package com.elroren.launcher

import com.elroren.plugin.runtime.service.PluginComposerTheme

internal data class LeaseControls(
    val visible: Boolean? = null,
    val theme: PluginComposerTheme? = null,
)
