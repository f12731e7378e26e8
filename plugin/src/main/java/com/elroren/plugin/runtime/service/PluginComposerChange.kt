package com.elroren.plugin.runtime.service

/** 输入后续变更。 */
data class PluginComposerChange(
    val snapshot: PluginComposerSnapshot,
    val reason: PluginComposerChangeReason,
)
