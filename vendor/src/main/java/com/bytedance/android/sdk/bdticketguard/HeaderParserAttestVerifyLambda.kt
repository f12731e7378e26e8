/*
 * Header callback that copies the header value into a shared reference the caller reads after
 * parsing; the name argument is unused.
 */
package com.bytedance.android.sdk.bdticketguard

import kotlin.jvm.internal.Ref

internal class HeaderParserAttestVerifyLambda(private val attestVerifyResult: Ref.ObjectRef<String?>) : (String, String) -> Unit {
    override fun invoke(headersName: String, headersValue: String) {
        this.attestVerifyResult.element = headersValue
    }
}
