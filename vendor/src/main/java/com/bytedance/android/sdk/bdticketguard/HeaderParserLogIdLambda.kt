/*
 * Stores the header value as the log id in a shared reference, ignoring the name.
 */
package com.bytedance.android.sdk.bdticketguard

import kotlin.jvm.internal.Ref

internal class HeaderParserLogIdLambda(private val logid: Ref.ObjectRef<String?>) : (String, String) -> Unit {
    override fun invoke(headersName: String, headersValue: String) {
        this.logid.element = headersValue
    }
}
