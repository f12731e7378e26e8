package com.bytedance.android.sdk.bdticketguard

import kotlin.jvm.internal.Ref

/** Assign to a [String] field named `logid`. */
private class LogidParser(private val logid: Ref.ObjectRef<String>) : (String, String) -> Unit {

    /**
     * Header name is unused, and the last value seen wins.
     */
    override fun invoke(header: String, value: String) {
        logid.element = value
    }
}
