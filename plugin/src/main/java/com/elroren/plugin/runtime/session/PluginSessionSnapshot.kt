/*
 * Immutable session view whose defaults describe a fresh session: CREATED, generation 1, revision
 * 0 and no failure code.
 */
package com.elroren.plugin.runtime.session

data class PluginSessionSnapshot(
    val state: PluginSessionState = PluginSessionState.CREATED,
    val generation: Long = 1L,
    val revision: Long = 0L,
    val failureCode: String? = null,
)
