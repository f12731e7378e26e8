// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.data.UserInfo:
// the paying user's info: their id and the check types a pay was verified with.
package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class UserInfo : CJPayObject {
    @JvmField
    var uid = ""

    @JvmField
    var real_check_type = ""

    @JvmField
    var real_check_type_supplementary = ""
}
