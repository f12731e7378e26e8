// Stand-in for the verification SDK's SMS request (com.bytedance.bdturing.verify.request.SmsRequest): an SMS check for
// a scene and user, with or without a success toast; its type code is in no file, so it carries none (0), which no
// verification kind here takes.
package com.bytedance.bdturing.verify.request

class SmsRequest(scene: String?, showSuccessToast: Boolean, uid: String?) : AbstractRequest() {
    override val type: Int
        get() = 0
    override val verifyType: String
        get() = "sms"
    override val serviceType: String
        get() = ""
}
