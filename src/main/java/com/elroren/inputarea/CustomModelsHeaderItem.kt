/*
 * Draws the section header that comes before the custom models in the picker list, with a fixed
 * title and props.onCustomModelSettings as its action. It keeps no remembered state. When the
 * composer can skip, it jumps to the group end.
 */
package com.elroren.inputarea

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class CustomModelsHeaderItem(
    private val props: ChatSelectModelsProps,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        flags: Int,
    ) {
        // Same skip test as the Auto row: the first argument is false only when bit 0x10 is set
        // and bit 1 is clear.
        if (composer.shouldExecute((flags and 0x11) != 0x10, flags and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(-1004797077, flags, -1, "com.elroren.inputarea.ChatSelectModels.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (inputarea-scenes-coding-chat-input-components-select-models-index.kt:227)")
            }
            ChatModelSectionHeader("自定义模型", props.onCustomModelSettings, composer, 6, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
