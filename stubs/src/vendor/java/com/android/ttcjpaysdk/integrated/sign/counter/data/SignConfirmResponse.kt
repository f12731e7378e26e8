// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.sign.counter.data.SignConfirmResponse: the sign
// confirm's answer (the pay app's code and data to sign with, or an error with its type, content and message). The
// server's success rule is in no file: no response counts as ok.
package com.android.ttcjpaysdk.integrated.sign.counter.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class SignConfirmResponse : CJPayObject {
    @JvmField
    var data = Data()

    @JvmField
    var error = Error()

    fun isResponseOk(): Boolean = false

    class Data : CJPayObject {
        @JvmField
        var pay_params = PayParams()
    }

    class PayParams : CJPayObject {
        @JvmField
        var ptcode = ""

        @JvmField
        var data = ""
    }

    class Error : CJPayObject {
        @JvmField
        var type = ""

        @JvmField
        var type_cnt = ""

        @JvmField
        var msg = ""
    }
}
