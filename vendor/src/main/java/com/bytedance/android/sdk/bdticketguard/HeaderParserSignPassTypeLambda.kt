/*
 * Header callback that keeps the header value in the shared sign pass type reference; the name is
 * unused.
 */
package com.bytedance.android.sdk.bdticketguard

import kotlin.jvm.internal.Ref

internal class HeaderParserSignPassTypeLambda(private val signResPassType: Ref.ObjectRef<String?>) : (String, String) -> Unit {
    override fun invoke(headersName: String, headersValue: String) {
        this.signResPassType.element = headersValue
    }
}
