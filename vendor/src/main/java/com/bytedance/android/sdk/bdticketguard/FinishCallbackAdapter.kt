/*
 * Adapts a TicketInitCallback to the (InitTask, ResultTaskState) function shape so that it
 * receives only a Boolean outcome.
 */
package com.bytedance.android.sdk.bdticketguard

import com.bytedance.android.sdk.bdticketguard.init.InitTask
import com.bytedance.android.sdk.bdticketguard.init.InitTaskState
import com.bytedance.android.sdk.bdticketguard.init.toBoolean

internal class FinishCallbackAdapter(private val callback: TicketInitCallback) :
    Function2<InitTask, InitTaskState.ResultTaskState, Unit> {
    /**
     * The task argument is ignored, and toBoolean collapses the result state before onFinish gets
     * it.
     */
    override fun invoke(initTask: InitTask, initResult: InitTaskState.ResultTaskState) {
        callback.onFinish(initResult.toBoolean())
    }
}
