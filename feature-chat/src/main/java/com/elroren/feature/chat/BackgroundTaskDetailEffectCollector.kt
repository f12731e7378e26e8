/*
 * Acts as the flow collector for detail-screen effects, showing the text of each ShowMessage
 * effect as a toast.
 */
package com.elroren.feature.chat

import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.flow.FlowCollector

internal object BackgroundTaskDetailEffectCollector : FlowCollector<BackgroundTaskDetailEffect> {
    override suspend fun emit(value: BackgroundTaskDetailEffect) {
        when (value) {
            is BackgroundTaskDetailEffect.ShowMessage -> CozeToastManager.showText(value.message)
        }
    }
}
