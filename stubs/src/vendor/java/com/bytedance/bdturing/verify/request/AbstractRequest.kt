// Stand-in for the verification SDK's request base (com.bytedance.bdturing.verify.request.AbstractRequest): what
// each kind of verification says of itself (type number, verify type, service, whether it can be cancelled, its
// query and its event limit), the activity it is shown over and its log id.
package com.bytedance.bdturing.verify.request

import android.app.Activity

abstract class AbstractRequest {
    var activity: Activity? = null
    var logId: String? = null
    abstract val type: Int
    abstract val verifyType: String
    abstract val serviceType: String
    open fun cancelAble(): Boolean = false
    open fun buildUrl(queryBuilder: StringBuilder) {}
    open val eventLimits: Int
        get() = 0
}
