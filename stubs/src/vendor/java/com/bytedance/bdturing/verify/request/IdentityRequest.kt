// Stand-in for the verification SDK's identity request (com.bytedance.bdturing.verify.request.IdentityRequest): an
// identity check for a ticket and scene; its type code is in no file, so it carries none (0), which no verification
// kind here takes.
package com.bytedance.bdturing.verify.request

class IdentityRequest(ticket: String?, scene: String?) : AbstractRequest() {
    override val type: Int
        get() = 0
    override val verifyType: String
        get() = "identity"
    override val serviceType: String
        get() = ""
}
