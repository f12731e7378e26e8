/*
 * Event reporting a finished pay by numeric code: 0 reads as success, 113 as giving up paying
 * again, and any other code as neither.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class CJFinishFirstDyPayEvent(
    val code: Int,
    val callBackInfo: Map<String, String>?,
    val configId: Long
) : BaseEvent() {
    fun isGiveUpPayAgain(): Boolean {
        return code == 113
    }

    fun isPaySuccess(): Boolean {
        return code == 0
    }
}
