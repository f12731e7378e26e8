// Stand-in for the verification SDK's risk-decision request (com.bytedance.bdturing.verify.request.RiskInfoRequest):
// a verification the server decided on, given by its decision text; it may wrap the request of the kind it stands
// for (innerRequest), and says how it was called (callType).
package com.bytedance.bdturing.verify.request

class RiskInfoRequest(val decision: String?) : AbstractRequest() {
    var innerRequest: AbstractRequest? = null
    var callType: Int = 0
    override val type: Int
        get() = innerRequest?.type ?: 0
    override val verifyType: String
        get() = innerRequest?.verifyType ?: "risk_info"
    override val serviceType: String
        get() = innerRequest?.serviceType ?: ""
}
