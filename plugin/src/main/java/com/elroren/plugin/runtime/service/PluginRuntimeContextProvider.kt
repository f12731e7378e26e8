/*
 * Supplies a runtime context on each call, and a lambda can implement it.
 */
package com.elroren.plugin.runtime.service

fun interface PluginRuntimeContextProvider {
    fun snapshot(): PluginRuntimeContext
}
