/*
 * Header callback that records the header value in a shared reference for the caller to read
 * later.
 */
package com.bytedance.android.sdk.bdticketguard

import kotlin.jvm.internal.Ref

internal class HandleConsumerResponseVerifyLambda(private val verifyResult: Ref.ObjectRef<String?>, private val manager: TicketGuardManager, private val param: HandleConsumerResponseParam) : (String, String) -> Unit {
    override fun invoke(headersName: String, headersValue: String) {
        this.verifyResult.element = headersValue
        // Only values found in REE_RECOVER_ERROR_CODE mark the TEE as ever failed; other values
        // are just stored.
        if (this.verifyResult.element in REE_RECOVER_ERROR_CODE) {
            this.manager.setTeeEverFail("verify result ${this.verifyResult.element}")
        }
    }
}
