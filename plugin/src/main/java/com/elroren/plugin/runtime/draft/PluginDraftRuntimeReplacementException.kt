package com.elroren.plugin.runtime.draft

/**
 * Private at top level, so visible only inside this file; sets no message.
 */
private class PluginDraftRuntimeReplacementException(
    val stableCode: String,
) : Exception()
