/*
 * Header callback that writes the header value into the shared remote static sign error reference;
 * the name is ignored.
 */
package com.bytedance.android.sdk.bdticketguard

import kotlin.jvm.internal.Ref

internal class HeaderParserRemoteStaticSignErrorLambda(private val remoteStaticSignError: Ref.ObjectRef<String?>) : (String, String) -> Unit {
    override fun invoke(headersName: String, headersValue: String) {
        this.remoteStaticSignError.element = headersValue
    }
}
