/*
 * Header callback that asks the manager to invalidate attests for this request's path, passing the
 * parsed header value and the log id read from the shared reference at call time.
 */
package com.bytedance.android.sdk.bdticketguard

import kotlin.jvm.internal.Ref

internal class HandleConsumerResponseInvalidateLambda(private val logid: Ref.ObjectRef<String?>, private val manager: TicketGuardManager, private val param: HandleConsumerResponseParam) : (String, String) -> Unit {
    override fun invoke(headersName: String, headersValue: String) {
        // A non-numeric value becomes null instead of throwing, and null is still passed on.
        val type = headersValue.toIntOrNull()
        this.manager.invalidateAttestsByHeader(type, this.param.requestContent.requestParam.path, this.logid.element)
    }
}
