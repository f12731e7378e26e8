/*
 * Feeds a producer channel with composer layouts for one model: first a zero offset, then one
 * layout per layout.change event, until the channel closes and the listener is removed.
 */
package com.elroren.launcher

import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.LayoutChangePayload
import com.elroren.plugin.runtime.service.PluginComposerLayout
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<PluginComposerLayout>.collectModelLayoutEvents(
    model: InputAreaModel,
) {
    trySend(PluginComposerLayout(contentAvoidanceOffset = 0f))
    val unsubscribe = model.on("layout.change") { payload ->
        val input = payload as? LayoutChangePayload ?: return@on null
        // A missing renderer entry counts as visible; only an explicit false hides the frame and
        // forces the offset to 0.
        val inputFrameVisible = model.state.value.rendererVisibility["builtin.input-frame"] != false
        trySend(
            PluginComposerLayout(
                contentAvoidanceOffset = if (inputFrameVisible) {
                    input.contentAvoidanceOffset.coerceAtLeast(0f)
                } else {
                    0f
                },
            ),
        )
        null
    }
    awaitClose(unsubscribe)
}
