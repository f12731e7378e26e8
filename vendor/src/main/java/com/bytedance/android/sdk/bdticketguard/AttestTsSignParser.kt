package com.bytedance.android.sdk.bdticketguard

import kotlin.jvm.internal.Ref

/** Assign to a [String] field named `attestTsSign`. */
private class AttestTsSignParser(private val attestTsSign: Ref.ObjectRef<String>) :
    (String, String) -> Unit {

    /**
     * Any header name is accepted; repeated calls keep only the latest value.
     */
    override fun invoke(header: String, value: String) {
        attestTsSign.element = value
    }
}
