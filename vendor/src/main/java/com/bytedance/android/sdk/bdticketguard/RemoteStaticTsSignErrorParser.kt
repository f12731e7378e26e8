/*
 * Copies each received value into a shared reference and ignores the header name, so the last
 * call's value remains.
 */
package com.bytedance.android.sdk.bdticketguard

import kotlin.jvm.internal.Ref

/** Assign to a [String] field named `remoteStaticTsSignError`. */
private class RemoteStaticTsSignErrorParser(
    private val remoteStaticTsSignError: Ref.ObjectRef<String>,
) : (String, String) -> Unit {

    override fun invoke(header: String, value: String) {
        remoteStaticTsSignError.element = value
    }
}
