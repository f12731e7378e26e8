// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.sign.counter.data.SignQueryResponse: the sign
// query's answer (the sign order's status, or an error with its type and message). The server's success code is not
// known here: a response is ok when it carries no error.
package com.android.ttcjpaysdk.integrated.sign.counter.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class SignQueryResponse : CJPayObject {
    @JvmField
    var data = Data()

    @JvmField
    var error = Error()

    fun isResponseOk(): Boolean = error.type.isEmpty() && error.msg.isEmpty()

    class Data : CJPayObject {
        @JvmField
        var sign_order_status = ""
    }

    class Error : CJPayObject {
        @JvmField
        var type = ""

        @JvmField
        var msg = ""
    }
}
