/*
 * Internal exception that carries only a stable code, with no message or cause.
 */
package com.elroren.plugin.runtime.draft

internal class PluginDraftRuntimeReplacementException(
    val stableCode: String,
) : Exception()
