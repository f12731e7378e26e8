/*
 * Suspending single-method port for opening a dialog panel; being a fun interface, it can be
 * implemented with a lambda.
 */
package com.elroren.plugin.runtime.contract

fun interface PluginDialogOpenPort {
    suspend fun open(request: PluginDialogOpenRequest)
}
