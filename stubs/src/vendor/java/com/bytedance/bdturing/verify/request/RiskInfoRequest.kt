// Stand-in for the verification SDK's risk-decision request (com.bytedance.bdturing.verify.request.RiskInfoRequest):
// a verification the server decided on, given by its decision text (the user it is for is not kept); it may wrap
// the request of the kind it stands for (innerRequest), says how it was called (callType) and whether it is shown
// full screen.
package com.bytedance.bdturing.verify.request

class RiskInfoRequest(val decision: String?) : AbstractRequest() {
    var fullscreen: Boolean = false

    constructor(uid: String?, decision: String?) : this(decision)

    var innerRequest: AbstractRequest? = null
    var callType: Int = 0
    override val type: Int
        get() = innerRequest?.type ?: 0
    override val verifyType: String
        get() = innerRequest?.verifyType ?: "risk_info"
    override val serviceType: String
        get() = innerRequest?.serviceType ?: ""
}
