/*
 * Shows each emitted throwable as an error toast, substituting a fallback text when its message is
 * null.
 */
package com.elroren.feature.settings

import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.flow.FlowCollector

private object MarkReadFailureCollector : FlowCollector<Throwable> {
    override suspend fun emit(value: Throwable) {
        CozeToastManager.showError("标记已读失败：${value.message ?: "请稍后重试"}")
    }
}
