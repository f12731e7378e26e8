/*
 * Defines the contract a plugin composer implementation exposes. The changes and submits flows
 * report events, and suspend methods insert text, chips and references, set theme, visibility and
 * focus, read a snapshot or submit. Only capabilities and layouts have default implementations.
 */
package com.elroren.plugin.runtime.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * 插件输入栏协议接口。
 */
interface PluginComposerPort {
    fun changes(): Flow<PluginComposerChange>

    fun submits(): Flow<PluginSubmitEvent>

    /**
     * Defaults to a fresh set holding every capability constant, so an implementation overrides
     * this only to report a narrower set.
     */
    val capabilities: Set<PluginComposerCapability>
        get() = PluginComposerCapability.entries.toSet()

    suspend fun insertText(text: String, focus: Boolean)

    suspend fun replaceText(text: String, focus: Boolean)

    suspend fun insertChip(chip: PluginComposerChip, focus: Boolean)

    suspend fun addReferences(
        references: List<PluginReferenceInput>,
        owner: PluginReferenceOwner,
    )

    suspend fun setTheme(theme: PluginComposerTheme)

    suspend fun setVisible(visible: Boolean)

    suspend fun focus()

    suspend fun submit(): PluginComposerSubmitResult

    suspend fun snapshot(): PluginComposerSnapshot

    suspend fun release()

    /** 布局变化流；默认只发出一个偏移为 0 的布局。 */
    fun layouts(): Flow<PluginComposerLayout> = flowOf(
        PluginComposerLayout(contentAvoidanceOffset = 0f),
    )
}
