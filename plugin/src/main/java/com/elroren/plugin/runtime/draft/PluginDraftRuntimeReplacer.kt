/*
 * A single suspend method as a fun interface, so a lambda can supply it.
 */
package com.elroren.plugin.runtime.draft

fun interface PluginDraftRuntimeReplacer {
    suspend fun replace(request: PluginDraftRuntimeReplacement): PluginDraftRuntimeReplaceResult
}
