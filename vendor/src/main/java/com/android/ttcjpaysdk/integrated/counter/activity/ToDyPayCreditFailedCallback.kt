/*
 * Reports a credit failure to the activity only for code 102, passing the "fail_desc" param, which
 * may be null; any other code is ignored.
 */
package com.android.ttcjpaysdk.integrated.counter.activity

internal class ToDyPayCreditFailedCallback(private val outer: DyPayListenerInitializer) : Function2<Int, Map<String, String>?, Unit> {
    override fun invoke(code: Int, params: Map<String, String>?) {
        if (code == 102) {
            outer.activity.creditFailed(params?.get("fail_desc"))
        }
    }
}
