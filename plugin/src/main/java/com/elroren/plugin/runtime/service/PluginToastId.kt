/*
 * Toast ids are either text or a Double, so Text("1") never equals Number(1.0).
 */
package com.elroren.plugin.runtime.service

sealed interface PluginToastId {
    data class Text(val value: String) : PluginToastId
    data class Number(val value: Double) : PluginToastId
}
