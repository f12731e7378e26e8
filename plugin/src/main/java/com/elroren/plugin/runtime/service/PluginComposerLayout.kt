/*
 * Holds one composer layout offset; PluginComposerPort.layouts() emits an offset of zero by
 * default.
 */
package com.elroren.plugin.runtime.service

data class PluginComposerLayout(
    val contentAvoidanceOffset: Float,
)
