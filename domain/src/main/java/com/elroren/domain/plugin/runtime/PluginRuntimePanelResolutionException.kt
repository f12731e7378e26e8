/*
 * Wraps a resolution failure reason in an IllegalArgumentException whose message ends with the
 * reason's enum name.
 */
package com.elroren.domain.plugin.runtime

class PluginRuntimePanelResolutionException(
    val reason: PluginRuntimePanelResolutionFailure,
) : IllegalArgumentException("Plugin Runtime panel resolution failed: ${reason.name}")
