/*
 * Single-method port with a suspending request(); as a fun interface, it can be given as a lambda.
 */
package com.elroren.plugin.runtime.contract

fun interface PluginTeardownRequestPort {
    suspend fun request()
}
