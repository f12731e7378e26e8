/*
 * Carries a stable code from draft command validation, reported without detail.
 */
package com.elroren.plugin.runtime.draft

internal class PluginDraftCommandException(
    val stableCode: String
) : Exception()
