/*
 * An invalid-argument exception for a failed message surface resolution, carrying a stable code.
 */
package com.elroren.launcher

class PluginMessageSurfaceResolutionException internal constructor(
    val stableCode: String,
) : IllegalArgumentException("Plugin Message Surface resolution failed")
