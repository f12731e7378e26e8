/*
 * Holds Compose-observable state for a listening entry point and forwards open calls to lambdas
 * installed inside the module. Outside callers only read the flags; module code changes them
 * through internal setters.
 */
package com.elroren.feature.listening

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.elroren.domain.listening.ListeningStartRequest

@Stable
class ListeningApplicationEntry internal constructor() {
    /**
     * Starts at 0; Compose readers recompose whenever module code changes this value.
     */
    var historyRefreshRevision by mutableStateOf(0)
        internal set
    var enabled by mutableStateOf(true)
        internal set
    var campaignId by mutableStateOf("default")
        internal set
    var complianceBlocked by mutableStateOf(false)
        internal set
    var complianceMessage by mutableStateOf("当前账号暂不可使用 AI 录音")
        internal set
    var redDotVisible by mutableStateOf(true)
        internal set

    val availableForStart: Boolean
        get() = enabled && !complianceBlocked

    /**
     * Both defaults are no-ops, so open calls do nothing until module code assigns real actions.
     */
    internal var openAction: (ListeningStartRequest?) -> Unit = {}
    internal var openFirstEntryPromotionAction: (ListeningStartRequest) -> Unit = {}

    fun open(request: ListeningStartRequest? = null) {
        openAction(request)
    }

    fun openFirstEntryPromotion(request: ListeningStartRequest) {
        openFirstEntryPromotionAction(request)
    }
}
