/*
 * Internal exception pairing a stable code with an optional detail string.
 */
package com.elroren.plugin.runtime.draft

internal class PluginDraftToolResultException(
    val stableCode: String,
    val safeDetail: String?,
) : Exception()
