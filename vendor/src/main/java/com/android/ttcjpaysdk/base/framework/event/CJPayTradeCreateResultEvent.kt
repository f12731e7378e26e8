/*
 * Event giving a create result flag, with error code and message defaulting to empty.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class CJPayTradeCreateResultEvent(var result: Boolean, var errCode: String = "", var errMsg: String = "") : BaseEvent() {

    /**
     * Stays null until a sender sets it after construction.
     */
    var counterCreateTime: Long? = null
}
