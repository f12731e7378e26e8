/*
 * Header callback that puts the header value into the shared TEE verify result reference, ignoring
 * the name.
 */
package com.bytedance.android.sdk.bdticketguard

import kotlin.jvm.internal.Ref

internal class HeaderParserTeeVerifyLambda(private val teeVerifyResult: Ref.ObjectRef<String?>) : (String, String) -> Unit {
    override fun invoke(headersName: String, headersValue: String) {
        this.teeVerifyResult.element = headersValue
    }
}
